/*
 * Connects ActionFactory's destinations to their screens. ListingViewModel turns screen callbacks
 * into Navigator routes, and the screen objects build Composer node trees from the Screens
 * helpers. Data comes from the ServiceLocator, reached through the Context in the composer. Loads
 * go through retrying, which remembers one flow per call site and turns a failure into a
 * LoadFailed with a retry. Cards and the listing screen pair a catalog load with AppActions'
 * install status and an InstallHandler whose actions enqueue work or call AppActions.
 */
package unnamed

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.work.WorkManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.runningFold
import kotlinx.coroutines.launch

/** What each destination hands its screen beside the callbacks (the host's navigator). */
interface Navigator {
    /** Goes to [route]: a ListingRoute, or a route string ("authors/{author}", "categories/{slug}"). */
    fun navigate(route: Any)

    fun navigateUp()
}

/** The navigation view model whose methods ActionFactory's destinations pass to their screens. */
class ListingViewModel(private val navigator: Navigator) : ManagedViewModel() {
    /**
     * The host maps a ListingRoute to destination 0, with its slug as the "slug" argument.
     */
    fun openListing(slug: String): Unit = navigator.navigate(ListingRoute(slug))

    fun navigateUp(): Unit = navigator.navigateUp()

    /**
     * For example, author "x" becomes "authors/x", which the host turns into destination 6 with
     * filter = "x".
     */
    fun openAuthor(author: String): Unit = navigator.navigate("authors/$author")

    /** category: app.yuki.core.model.ListingCategory in the reference's signature. */
    fun openCategory(category: Any?): Unit = navigator.navigate("categories/${(category as Category).slug}")
}

/** The view model of a listings page: the category or filter of its route, and the api its pages load from. */
class ListingsViewModel(handle: SavedStateHandle, override val api: ItemApi) : ManagedViewModel(), CategoryListModel, FilterListModel {
    /**
     * Read from the handle's defaults: a "categories/..." route fills category and an
     * "authors/..." route fills filter, leaving the other null.
     */
    override val category: String? = handle["category"]

    override val filter: String? = handle["filter"]
}

/** The catalog screen's header content, built around the view model. */
class ViewModelLambda(@JvmField val viewModel: ListingViewModel, @JvmField val kind: Byte) : (Any?, Any?) -> Any? {
    /**
     * Uses neither viewModel nor kind; the first argument must be the Composer, or the cast
     * throws.
     */
    override fun invoke(first: Any?, second: Any?): Any? {
        PageTitle.E("Browse", first as Composer, 0)
        return kotlin.Unit
    }
}

/** The listings screen's action on the view model. */
class ViewModelAction(@JvmField val viewModel: ListingViewModel, @JvmField val kind: Byte) : () -> Any? {
    /**
     * Goes back whatever kind is.
     */
    override fun invoke(): Any? = viewModel.navigateUp()
}

/** The screens' shared pieces: the catalog they load from and their listing cards. */
internal object Screens {
    /** The app's catalog, reached through LocalContext's application (the ServiceLocator's entry point). */
    fun catalog(composer: Composer): AppRepository = AppRepository(locator(composer).factory.get() as ApiFactory)

    /** The app's ServiceLocator, reached through LocalContext's application (its entry point). */
    fun locator(composer: Composer): ServiceLocator =
        EntryPoints.get((composer.consume(x6.b) as Context).applicationContext, AppEntryPoint::class.java) as ServiceLocator

    /** What [load] gives (remembered with its flow): null until it arrives, a LoadFailed when it fails. */
    fun remember(composer: Composer, load: suspend (AppRepository) -> Any?): Any? =
        catalog(composer).let { repository -> retrying(composer) { flow { emit(load(repository)) } } }

    /** What [source] emits (remembered): null while it loads; when it fails, a LoadFailed whose retry runs it again. */
    @OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
    fun retrying(composer: Composer, source: () -> Flow<Any?>): Any? {
        // One remembered slot per call site. The first composition builds the flow and later ones
        // reuse it, so a changed source lambda has no effect after that.
        val held = composer.rememberedValue()
        val flow = if (held === Composer.Empty) {
            // Each retry increments attempts, and flatMapLatest cancels the running source and
            // starts it again, emitting null first so the caller shows loading. For example,
            // attempt 0 fails and emits a LoadFailed; Retry sets attempts to 1 and a fresh source
            // runs.
            val attempts = MutableStateFlow(0)
            val retry = RetryViewModel { attempts.value++ }
            attempts.flatMapLatest { source().onStart { emit(null) }.catch { emit(LoadFailed(it, retry)) } }.also { composer.updateRememberedValue(it) }
        } else held as Flow<*>
        // Null until the flow's first value arrives.
        return composer.collectAsState(flow, null).value
    }

    /** The scopes a page body (its padding, lm2) and the error state (dr1) compose in. */
    private object PageScope : lm2, dr1

    /** A page body (ComposeLambda kind 0): [title] over [content]. */
    fun page(title: String?, composer: Composer, content: (Composer) -> kotlin.Unit) {
        ComposeLambda(title, ComposableBody({ c: Any?, _: Any? -> content(c as Composer) }), 0.toByte()).invoke(PageScope, composer, 1)
    }

    /** The install handler of [repo]'s [release] (listing screen and cards): Install enqueues its work; Open and Cancel go to AppActions. */
    fun installHandler(locator: ServiceLocator, scope: CoroutineScope, repo: RepoInfo, release: Release, uninstall: () -> kotlin.Unit) =
        InstallHandler(InstallTasks(locator.workManager.get() as WorkManager), InstallRequest(repo, AssetInfo(release.downloadUrl!!, release.version, null)), uninstall) { action ->
            scope.launch {
                // AppActions (ComponentFactory kind 42) is fetched for each action. Open launches
                // the app; any other action reaching this callback cancels the app's pending work.
                val actions = ComponentFactory(locator, 42).get() as AppActions
                if (action == InstallAction.Open) actions.launchApp(repo.id) else actions.cancelPendingWork(repo.id)
            }
        }

    /** What install controls show for [installed]: its version, or Install. */
    fun installState(installed: PackageCheckResult.Installed?): InstallState =
        if (installed != null) Installed(installed.installedVersion.orEmpty()) else NotInstalled.INSTANCE

    /** hiltViewModel(): the current owner's view model of [type], as SettingsSection looks its models up. */
    fun viewModel(type: Class<*>, composer: Composer): Any {
        // The !! makes a missing owner fail with NullPointerException.
        val owner = z22.a(composer)!!
        return zy1.X(type.kotlin, owner, null, zw.E(fz1.n(owner), composer), fz1.m(owner), composer)
    }

    /** The listing screen (destinations 0 and 4): back, name, author, install status and related apps; the error state with Retry when its load fails. */
    fun listing(openListing: (Any?) -> Any?, navigateUp: () -> Any?, openAuthor: (Any?) -> Any?, state: Any?, composer: Composer) {
        // A model handed in as state is used as it is; otherwise the current owner supplies one.
        val model = (state ?: viewModel(ListingDetailViewModel::class.java, composer)) as ListingDetailViewModel
        val status = composer.collectAsState(model.installStatus, null).value as ResolvedStatus?
        val related = composer.collectAsState(model.results, emptyList<AppRecord>()).value as List<*>
        // Collected only so that changes to localResults recompose the screen; the value itself is
        // read directly from model.localResults below.
        composer.collectAsState(model.localResults, null)
        // The newest release the listing's repository offers, once the listing is in.
        val release = remember(composer) {
            // Suspends until a Success arrives. An Error never passes the filter, so the release
            // load waits until a reload succeeds.
            val loaded = model.localResults.filterIsInstance<ListingUiState.Success>().first()
            (it.api as ApiFactory).newestRelease(loaded.data.details.repo.id)
        }
        composer.node("Column", modifier = h63.c0(EmptyModifier.b, "listing")) { column ->
            column.node("IconButton", "Back", h63.c0(EmptyModifier.b, "back"), onClick = navigateUp)
            // Retry calls model.reload. While no details exist, cards shows either the loading
            // mark (failed is null) or this error, and the rest of the screen is skipped.
            val failed = (model.localResults.value as? ListingUiState.Error)?.let { LoadFailed(it.error, RetryViewModel(model::reload)) }
            val details = model.getCurrentResult()?.details ?: return@node cards(failed, openListing, null, column)
            PageTitle.E(details.name, column, 0)
            column.node("Text", details.author, onClick = { openAuthor(details.author) })
            val installed = status?.status as? PackageCheckResult.Installed
            column.node("Text", installed?.let { "Installed ${it.installedVersion}" } ?: "Not installed")
            // The install controls appear only once the release load has succeeded; null or a
            // LoadFailed leaves them out.
            if (release is Release) {
                // The uninstall reads the current result again at click time and runs on the
                // model's scope; the !! throws if that result has become null.
                val handler = installHandler(locator(column), model.viewModelScope, RepoInfo(details.repo.id, model.slug, details.name, details.iconUrl), release) {
                    model.viewModelScope.launch { model.uninstall(model.getCurrentResult()!!) }
                }
                InstallUtils.renderInstallLayout(installState(installed), handler, null, true, false, installed != null, null, null, column, 0, 0xc4)
            }
            if (related.isNotEmpty()) column.node("Text", "Related apps")
            // Related apps are drawn without an author link.
            cards(related, openListing, null, column)
        }
    }

    /** A listings page (destinations 5 and 6): its model's search, page after page, as cards. */
    @OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
    fun listings(openListing: (Any?) -> Any?, back: (() -> Any?)?, composer: Composer) {
        val model = viewModel(ListingsViewModel::class.java, composer) as ListingsViewModel
        // Each PageData's events are flattened and accumulated, with runningFold emitting the
        // empty list first. For example, two pages of 20 give lists of 0, 20 and 40 items. A
        // PageError is rethrown, so retrying replaces the list with a LoadFailed, and Retry
        // reloads from the first page.
        val items = retrying(composer) {
            flow { DispatchCoroutine(if (model.category != null) 0 else 2, model).invoke(this, SearchQuery(SearchText("stars"), SearchText("desc"))) }
                .flatMapLatest { (it as PageData).events }
                .runningFold(emptyList<Any?>()) { items, page -> items + ((page as? PageResult)?.data ?: throw (page as PageError).throwable) }
        }
        composer.node("Column", modifier = h63.c0(EmptyModifier.b, "listings")) { column ->
            if (back != null) column.node("IconButton", "Back", h63.c0(EmptyModifier.b, "back"), onClick = back)
            // The title is the category, else the filter, else null.
            page(model.category ?: model.filter, column) { cards(items, openListing, null, it) }
        }
    }

    /** The list [value] holds; a loading mark while it is null, or the error state with Retry (ComposeLambda kind 2) when it failed. */
    fun shown(value: Any?, composer: Composer): List<*> {
        // Null draws the loading mark and a LoadFailed draws the error state; both, like any other
        // non-list value, yield an empty list.
        if (value == null) composer.node("Progress", modifier = h63.c0(EmptyModifier.b, "loading"))
        if (value is LoadFailed) ComposeLambda(value, value.retry, 2.toByte()).invoke(PageScope, composer, 1)
        return value as? List<*> ?: emptyList<Any?>()
    }

    /** One listing card (InstallUtils.renderDialogContent) per listing: its icon, name and install state; a click opens it, Install installs its newest release; its author opens the author's page. */
    fun cards(items: Any?, openListing: (Any?) -> Any?, openAuthor: ((Any?) -> Any?)?, composer: Composer) {
        for (item in shown(items, composer)) {
            item as AppRecord
            // Keyed by the item id, so each card's remembered load stays with its listing when the
            // list grows or reorders.
            composer.startReplaceGroup(item.id.toInt())
            val locator = locator(composer)
            // A failed release lookup leaves the handler null, so the card offers no install,
            // while the status is still resolved. The pair is remembered per card.
            val loaded = remember(composer) {
                val release = runCatching { (it.api as ApiFactory).newestRelease(item.id) }.getOrNull()
                val status = (ComponentFactory(locator, 42).get() as AppActions).resolveStatus(item.id, null)
                release?.let { r -> installHandler(locator, composer.coroutineScope, RepoInfo(item.id, item.slug, item.name, item.iconUrl), r) {} } to status
            } as? Pair<*, *>
            val handler = loaded?.first as InstallHandler?
            val state = installState((loaded?.second as ResolvedStatus?)?.status as? PackageCheckResult.Installed)
            InstallUtils.renderDialogContent(ListingItem(item.name, item.iconUrl, state), { openListing(item.slug) }, h63.c0(EmptyModifier.b, "listing:${item.slug}"),
                handler != null, { handler?.onAction(it as InstallAction) }, item.name, composer, 0)
            // Only callers that pass openAuthor get the author row: FeedScreen does, while the
            // listing screen and listings pages pass null.
            if (openAuthor != null) composer.node("Text", item.author, onClick = { openAuthor(item.author) })
            composer.endGroup(false)
        }
    }
}

/** A load that failed (the error state's FailedLoadState): its error, and the retry that loads again. */
class LoadFailed(val error: Throwable, val retry: RetryViewModel) : FailedLoadState {
    /**
     * Text shown for the failure is ErrorText.describe of the error.
     */
    override fun toString() = ErrorText.describe(error)
}

// The destinations' screens (kinds 1, 2, 3, 5 and 6; 0 is ListFactory.detailScreen, 4 Flows.listingScreen).

/** Destination 1, the settings: the Account, Library and Legal pages, Shizuku's status card and its website row. */
object BackScreen {
    private val column = object : r10 {}

    @JvmStatic
    fun content(navigateUp: () -> Any?, navigator: Navigator, modifier: Any?, composer: NodeHost, changed: Int) {
        composer as Composer
        val context = composer.consume(x6.b) as Context
        // ComponentFactory kind 50 supplies one SignedOutHost, shared by the first two sections.
        val host = ComponentFactory(Screens.locator(composer), 50).get() as SignedOutHost
        val shizuku = ShizukuActions(context)
        composer.node("Column", modifier = h63.c0(EmptyModifier.b, "settings")) {
            it.node("IconButton", "Back", h63.c0(EmptyModifier.b, "back"), onClick = navigateUp)
            SettingsSection(host, 0).content(0, it)
            SettingsSection(host, 1).content(0, it)
            SettingsSection(context.getString(app.yuki.R.string.legal)).content(0, it)
            // Not remembered: the Shizuku state is checked again on every composition of this
            // screen.
            val status = MultiTypeHolder(DefaultShizukuApi(context) as ShizukuApi).checkShizukuState()
            ComposeLambda(ShizukuCardState(status), shizuku, 16).invoke(column, it, 0)
            ComposeLambda(listOf(DetailEntry(DetailRowData("Website", ShizukuActions.WEBSITE))), shizuku, 13).invoke(column, it, 0)
        }
    }
}

/**
 * Destination 2, the feed: one "Featured" page of cards, each with an author link.
 */
object FeedScreen {
    @JvmStatic
    fun content(
        openListing: (Any?) -> Any?, navigator: Navigator, modifier: Any?, openAuthor: (Any?) -> Any?, state: Any?,
        composer: NodeHost, changed: Int,
    ) {
        composer as Composer
        // SourceFetchFunction kind 0 supplies the list; because remember keeps its flow, it loads
        // once per composition slot unless retried.
        val featured = Screens.remember(composer) { SourceFetchFunction(it, 0).run() }
        composer.node("Column", modifier = h63.c0(EmptyModifier.b, "feed")) {
            Screens.page("Featured", it) { c -> Screens.cards(featured, openListing, openAuthor, c) }
        }
    }
}

/** Catalog names two things: OkHttp's CertificateChainCleaner (query) and the browse screen entry. */
interface Catalog {
    fun query(host: Any?, chain: List<*>): Any?

    companion object {
        // Destination 3: the header, then one card per category with its description, shown
        // through the same loading and error handling as the other lists.
        @JvmStatic
        fun browseScreen(
            openListing: (Any?) -> Any?, openCategory: (Any?) -> Any?, navigator: Navigator, modifier: Any?,
            openAuthor: (Any?) -> Any?, header: ComposableLambda, state: Any?, composer: NodeHost, changed: Int,
        ) {
            composer as Composer
            // SourceFetchFunction kind 1 supplies the categories, loaded once per slot like the
            // feed.
            val categories = Screens.remember(composer) { SourceFetchFunction(it, 1).run() }
            composer.node("Column", modifier = h63.c0(EmptyModifier.b, "browse")) { column ->
                (header as d30).j(column, 0)
                Screens.shown(categories, column).forEach { category ->
                    category as Category
                    // The click passes the Category itself, which openCategory turns into
                    // "categories/{slug}".
                    column.node("Card", category.name, h63.c0(EmptyModifier.b, "category:${category.slug}"), onClick = { openCategory(category) }) {
                        it.node("Text", category.description)
                    }
                }
            }
        }
    }
}

/** Destination 5, the installed apps: a row per recorded install (label, version, on the device or not, the update found for it) that opens its listing. */
object GridScreen {
    @JvmStatic
    fun content(openListing: (Any?) -> Any?, navigator: Navigator, modifier: Any?, composer: NodeHost, changed: Int) {
        composer as Composer
        val locator = Screens.locator(composer)
        // The model lives in the current owner's ViewModelStore, so the factory runs only on the
        // first composition for this entry and later ones get the same instance.
        val model = ViewModelProvider(z22.a(composer)!!, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = InstalledAppsViewModel(locator.listLoader.get() as ListLoader,
                locator.downloadManager.get() as DownloadController, ComponentFactory(locator, 28).get() as SyncController) as T
        })[InstalledAppsViewModel::class.java]
        // Each new LibraryContent runs loadUpdates again for all its apps. A failure yields a
        // LoadFailed, which leaves found empty, so rows just omit the update text.
        val updates = Screens.retrying(composer) {
            val holder = MultiTypeHolder(locator.httpClient.get(), 0.toByte())
            model.uiState.filterIsInstance<LibraryContent>().map { state -> holder.loadUpdates(state.apps.map { it.app }, false) }
        }
        val found = (updates as? UpdateResult)?.updates.orEmpty()
        val apps = (composer.collectAsState(model.uiState, null).value as? LibraryContent)?.apps
        composer.node("Column", modifier = h63.c0(EmptyModifier.b, "installed")) { column ->
            PageTitle.E("Installed apps", column, 0)
            Screens.shown(apps, column).forEachIndexed { index, it ->
                val app = (it as LibraryApp).app
                // For example, version 1.2 on the device with 1.3 found reads "1.2, on this
                // device, update 1.3".
                val update = found.find { entry -> entry.candidate.app.id == app.id }?.let { ", update ${it.candidate.release.version}" }
                val value = "${app.version}, ${if (it.onDevice) "on this device" else "not on this device"}${update.orEmpty()}"
                // RowPosition gets the index and the list size; apps is non-null here, because
                // shown only returns elements when apps is a list.
                dw1.h(RowPosition(index, apps!!.size), app.label, null, value, null, false, { openListing(app.repository) }, null, column, 0, 0)
            }
        }
    }
}

/**
 * Holds a permission check made with this process's own pid and uid, and the entry point of the
 * listings screen.
 */
object PermissionUtils {
    /** 0 (PERMISSION_GRANTED) when granted, -1 otherwise. */
    @JvmStatic
    fun checkPermission(context: android.content.Context, permission: String): Int =
        context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid())

    /**
     * Forwards to Screens.listings with action as the back button; navigator, modifier and changed
     * are not used.
     */
    @JvmStatic
    fun listingsScreen(
        openListing: (Any?) -> Any?, action: () -> Any?, navigator: Navigator, modifier: Any?, composer: NodeHost,
        changed: Int,
    ): Unit = Screens.listings(openListing, action, composer as Composer)
}
