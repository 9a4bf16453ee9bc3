/*
 * Tests of the catalog layer backed by a StandInServer. They cover ListingDetailViewModel and its
 * related apps, category paging through DispatchCoroutine, and featured listings and categories
 * through SourceFetchFunction. They also cover CombinedStateHolder, destinations composed by
 * ActionFactory, several ComposeLambda section kinds and RepositoryFetchAction. Locators are built
 * on demand from whatever server the field holds. Tests that need other data therefore close the
 * server and assign a new one before building anything. As in the other suites, stop closes the
 * server and clears yuki.baseUrl after each test.
 */
package unnamed

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelStoreOwner
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class CatalogTest {
    /**
     * No yuki.baseUrl is set here; the locator is built from the server object itself.
     */
    private var server = StandInServer()

    @After
    fun stop() {
        server.close()
        System.clearProperty("yuki.baseUrl")
    }

    /**
     * Evaluated at each call, so it follows a server that was swapped in mid-test.
     */
    private fun locator() = locatorOn(server)

    private fun api(locator: ServiceLocator = locator()) = locator.factory.get() as ApiFactory

    /** AppActions from the locator's parts; work manager, pending work and package records are stand-ins here. */
    private fun detail(slug: String): ListingDetailViewModel {
        // One locator feeds both the repository and the actions, so they share its parts.
        val locator = locator()
        val actions = AppActions(
            object : AppDataSource {
                override val workManager get() = error("unused")
                override val pending get() = error("unused")
            },
            object : PackageStore {
                override val installedPackages get() = error("unused")
                override val records get() = error("unused")
                override suspend fun lookup(githubRepoId: Long): PackageRecord? = null
            },
            locator.downloadManager.get() as SettingsStore,
            object : PendingWorkMap { override fun current() = emptyFlow<Any?>() }, locator.deviceChecker.get() as InstallManager,
            RuntimeEnvironment.getApplication(),
        )
        return ListingDetailViewModel(SavedStateHandle(mapOf("slug" to slug)), AppRepository(api(locator)), actions, "")
    }

    @Test
    fun listingLoadsWithRelatedAppsWithoutItself() {
        val model = detail("notes-lite")
        // The detail and its related apps load asynchronously.
        settle { model.results.value.isNotEmpty() }
        // Notes Lite carries id 101.
        assertEquals(101L, ListingDetailViewModel.githubRepoId(model.getCurrentResult()!!))
        // The related list holds 102 and 103 but never 101, the listing itself.
        assertEquals(listOf(102L, 103L), model.results.value.map { it.id })
    }

    @Test
    fun blankTopicSearchesNothing() {
        val model = detail("tunebox")
        settle { model.getCurrentResult() != null }
        // The sleep and looper idle give any delayed search time to run. The empty result then
        // shows that nothing arrived for the blank topic.
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("", model.getCurrentResult()!!.details.repo.topic)
        assertEquals(emptyList<AppRecord>(), model.results.value)
    }

    @Test
    fun searchPagesStopWithoutMoreAndFilterByCategory() = runBlocking {
        // Thirty listings: even ids are "tools" and odd ids are "media", giving 15 of each.
        val listings = JSONArray((1..30).map {
            JSONObject().put("id", it).put("slug", "a$it").put("name", "App $it").put("author", "a").put("topic", "tools")
                .put("category", if (it % 2 == 0) "tools" else "media").put("stars", it)
        })
        server.close()
        // The old server is closed before the new one, with its custom listings, is assigned.
        server = StandInServer(JSONObject().put("listings", listings))
        val model = object : CategoryListModel {
            override val api = api()
            // The model asks for "Tools" while the records carry "tools", and the assertions show
            // the filter still keeps exactly those 15.
            override val category = "Tools"
        }
        val query = SearchQuery(SearchText("stars"), SearchText("desc"))
        // Runs dispatch kind 0 with the query, takes the first emission as PageData and collects
        // all of its page events.
        suspend fun pages() = (flow { DispatchCoroutine(0, model).invoke(this, query) }.first() as PageData).events.toList()

        val loaded = pages().map { it as PageResult }
        // Two pages: the first has next key 24 and the second has null, which ends the paging.
        assertEquals(listOf(24, null), loaded.map { it.nextKey })
        val items = loaded.flatMap { it.data }.map { it as AppRecord }
        // 15 is the number of even ids in 1..30.
        assertEquals(15, items.size)
        assertTrue(items.all { it.category == "tools" })

        server.close()
        // With the server down, paging yields one PageError and no pages.
        assertTrue(pages().single() is PageError)
    }

    @Test
    fun featuredAndCategoriesFromTheServer() = runBlocking {
        val repository = AppRepository(api())
        // Kind 0 fetches the featured list and kind 1 the categories.
        val featured = SourceFetchFunction(repository, 0).run() as List<*>
        assertEquals(listOf(101L, 104L, 106L), featured.map { (it as AppRecord).id })
        val categories = SourceFetchFunction(repository, 1).run() as List<*>
        assertEquals(Category("tools", "Tools", "Everyday utilities", null, 3), categories.first())
        assertEquals(3, categories.size)
    }

    @Test
    fun combinedStateJoinsPrimaryRefreshAndSecondary() {
        val primary = MutableStateFlow<Any?>("a")
        val secondary = MutableSharedFlow<Any?>(replay = 1).apply { tryEmit("x") }
        val holder = CombinedStateHolder(StateOwner(FlowSource(primary), SharedSource(secondary)))
        // Before anyone collects, the combined state holds an empty list.
        assertEquals(emptyList<Any?>(), holder.combinedState.value)
        // The collector keeps the combined flow running, and it is cancelled at the end.
        val job = CoroutineScope(Dispatchers.Main).launch { holder.combinedState.collect {} }
        // The list holds the primary value, the primary value again, and then the secondary value.
        settle { holder.combinedState.value == listOf("a", "a", "x") }
        primary.value = "b"
        // Bumping the refresh signal makes the holder read the changed primary value.
        holder.refreshSignal.value = 1
        settle { holder.combinedState.value == listOf("b", "b", "x") }
        assertEquals(listOf("b", "b", "x"), holder.combinedState.value)
        job.cancel()
    }

    /**
     * Records each route it is given, and records "up" for navigateUp.
     */
    private fun navigator(routes: MutableList<Any>) = object : Navigator {
        override fun navigate(route: Any) { routes += route }

        override fun navigateUp() { routes += "up" }
    }

    /** Composes ActionFactory's destination [kind] with the app's locator behind LocalContext; routes record navigation. */
    /** An application context whose entry point is the locator on the server. */
    private fun app(locator: ServiceLocator = locator()) = object : android.content.ContextWrapper(RuntimeEnvironment.getApplication()), ComponentManager {
        override fun generatedComponent() = locator

        override fun getApplicationContext() = this
    }

    private fun destination(kind: Int, routes: MutableList<Any>): Composer {
        val navigator = navigator(routes)
        val factory = ActionFactory(ListingViewModel(navigator), navigator, kind.toByte())
        return Composer().apply {
            // Host locals are set before setContent so that the first composition can read them.
            hostLocals[x6.b] = app()
            hostLocals[z22] = object : ViewModelStoreOwner {
                override val viewModelStore = androidx.lifecycle.ViewModelStore()
            }
            setContent({ c: Any?, changed: Any? -> factory.invoke(object : AnimatedScope {}, BackStackEntry(null) { null }, c, changed) })
        }
    }

    /**
     * Reads the first container tagged feed, browse or listings. Only its direct children of the
     * given kind are kept, as texts.
     */
    private fun Composer.texts(kind: String) = root.find { it.tag == "feed" || it.tag == "browse" || it.tag == "listings" }!!.children.filter { it.kind == kind }.map { it.text }

    @Test
    fun browseShowsTheCategoriesUnderItsHeader() {
        val routes = ArrayList<Any>()
        val composer = destination(3, routes)
        settle { composer.findByTag("category:media") != null }
        // Browse's header is the only plain text.
        assertEquals(listOf("Browse"), composer.texts("Text"))
        assertEquals(listOf("Tools", "Reading", "Media"), composer.texts("Card"))
        composer.click(composer.findByText("Reading")!!)
        // Clicking a category card navigates to "categories/" plus the category key.
        assertEquals(listOf<Any>("categories/reading"), routes)
    }

    @Test
    fun sectionLambdasShowTheirEntriesAndCallBack() { // ComposeLambda kinds 0, 7, 9, 3, 11, 10, 5, 13
        val clicked = ArrayList<Any?>()
        // Records whatever argument a section passes back.
        val onClick: (Any?) -> Any? = { clicked.add(it) }
        val scope = object : dr1 {}
        val rows = object : ShizukuCardCallbacks {
            override fun onAction(action: ShizukuCardAction) {}

            override fun onRowClick(entry: DetailEntry) { clicked += entry.a.b }
        }
        val body = ComposableBody({ c: Any?, _: Any? ->
            ComposeLambda(SectionItem(SectionItem.Entry("one")), onClick, 7.toByte()).invoke(scope, c, 1)
            ComposeLambda(arrayListOf("two", "three"), onClick, 9.toByte()).invoke(scope, c, 1)
            ComposeLambda(SectionData(listOf(AppRecord(1, null, "s", "Four", "ann"))), SectionCallbacks(onClick, onClick), 3.toByte()).invoke(scope, c, 1)
            ComposeLambda(CardArguments("Authors", "3 listings"), CardCallback(onClick), 10.toByte()).invoke(scope, c, 1)
            val releases = object : m80 { override val title = "Releases" }
            // Invoked with a null scope; the builder adds two version strings, which show up under
            // the Releases title.
            ComposeLambda({ builder: Any? -> (builder as n80).a.addAll(listOf("v1.0", "v1.1")) }, releases, 5.toByte()).invoke(null, c, 1)
        })
        val composer = Composer().apply {
            hostLocals[x6.b] = app()
            setContent({ c: Any?, _: Any? ->
                ComposeLambda("Settings", body, 0.toByte()).invoke(object : lm2 {}, c, 1)
                ComposeLambda(listOf(MenuEntry("Share", null)), { clicked += "menu" }, 11.toByte()).invoke(object : r10 {}, c, 1)
                ComposeLambda(listOf(DetailEntry(DetailRowData("Website", "shizuku.rikka.app"))), rows, 13.toByte()).invoke(object : r10 {}, c, 1)
            })
        }
        assertEquals("Settings", composer.findByTag("title")!!.text)
        composer.click(composer.findByText("one")!!)
        composer.click(composer.findByText("three")!!)
        composer.click(composer.findByTag("listing:s")!!)
        composer.click(composer.findByText("ann")!!)
        // Found by kind, because the menu item has no tag or text of its own.
        val menuItem = composer.root.find { it.kind == "MenuItem" }!!
        assertEquals(listOf("Share"), menuItem.children.map { it.text })
        composer.click(menuItem)
        // The clicks are recorded in the order they happened, and the menu entry adds "menu".
        assertEquals(listOf<Any?>("one", "three", "s", "ann", "menu"), clicked)
        assertEquals(listOf("v1.0", "v1.1"), composer.findByText("Releases")!!.children.map { it.text })
        // Row 0 shows the entry's value and then an "Open Website" action.
        assertEquals(listOf("shizuku.rikka.app", "Open Website"), composer.findByTag("row:0")!!.children.map { it.text })
        composer.click(composer.findByText("Authors")!!)
        composer.click(composer.findByTag("row:0")!!)
        // Dropping the first five skips the clicks already checked above.
        assertEquals(listOf<Any?>("Authors", "Website"), clicked.drop(5))
        assertEquals("3 listings", composer.findByText("Authors")!!.children.single().text)
    }

    @Test
    fun queryFlowSearchesOnlyATypedQuery() = runBlocking { // RepositoryFetchAction kind 0
        val action = RepositoryFetchAction(RepositoryStore(api()), 0)
        suspend fun results(text: String) = flow<Any?> { action.invoke(this, Query(text)) }.toList()
        // An empty query emits a single null and runs no search.
        assertEquals(listOf<Any?>(null), results(""))
        // "tune" matches only the tunebox listing.
        assertEquals(listOf("tunebox"), (results("tune").single() as List<*>).map { (it as AppRecord).slug })
    }

    @Test
    fun repositoryFlowSearchesItsTopic() = runBlocking { // RepositoryFetchAction's second kind, MappedFlow over SearchFlow
        val action = RepositoryFetchAction(RepositoryStore(api()), 1)
        // Searching repo 101's "notes" topic returns three listings in this order.
        val found = flow<Any?> { action.invoke(this, ListingRepo(101, "notes")) }.toList().single() as List<*>
        assertEquals(listOf("notes-lite", "jotter", "quillpad"), found.map { (it as AppRecord).slug })
    }
}
