package unnamed

import androidx.lifecycle.ViewModel

/** What each destination hands its screen beside the callbacks (the host's navigator). */
interface Navigator

/** The navigation view model whose methods ActionFactory's destinations pass to their screens. */
class ListingViewModel : ManagedViewModel() {
    fun openListing(slug: String): Unit = TODO("G4")

    fun navigateUp(): Unit = TODO("G4")

    fun openAuthor(author: String): Unit = TODO("G4")

    /** category: app.yuki.core.model.ListingCategory in the reference's signature. */
    fun openCategory(category: Any?): Unit = TODO("G4")
}

/** The catalog screen's header content, built around the view model. */
class ViewModelLambda(@JvmField val viewModel: ListingViewModel, @JvmField val kind: Byte) : l11 {
    override fun j(first: Any?, second: Any?): Any? = TODO("G4")
}

/** The listings screen's action on the view model. */
class ViewModelAction(@JvmField val viewModel: ListingViewModel, @JvmField val kind: Byte) : w01 {
    override fun b(): Any? = TODO("G4")
}

// The destinations' screens (kinds 1, 2, 3, 5 and 6; 0 is ListFactory.detailScreen, 4 Flows.listingScreen).

object BackScreen {
    @JvmStatic
    fun content(navigateUp: Invocable, navigator: Navigator, modifier: Any?, composer: NodeHost, changed: Int): Unit =
        TODO("G4")
}

object FeedScreen {
    @JvmStatic
    fun content(
        openListing: UnaryFunction, navigator: Navigator, modifier: Any?, openAuthor: UnaryFunction, state: Any?,
        composer: NodeHost, changed: Int,
    ): Unit = TODO("G4")
}

/** Catalog names two things: OkHttp's CertificateChainCleaner (query) and the browse screen entry. */
interface Catalog {
    fun query(host: Any?, chain: List<*>): Any?

    companion object {
        @JvmStatic
        fun browseScreen(
            openListing: UnaryFunction, openCategory: UnaryFunction, navigator: Navigator, modifier: Any?,
            openAuthor: UnaryFunction, header: ComposableLambda, state: Any?, composer: NodeHost, changed: Int,
        ): Unit = TODO("G4")
    }
}

object GridScreen {
    @JvmStatic
    fun content(openListing: UnaryFunction, navigator: Navigator, modifier: Any?, composer: NodeHost, changed: Int): Unit =
        TODO("G4")
}

object PermissionUtils {
    /** 0 (PERMISSION_GRANTED) when granted, -1 otherwise. */
    @JvmStatic
    fun checkPermission(context: android.content.Context, permission: String): Int =
        context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid())

    @JvmStatic
    fun listingsScreen(
        openListing: UnaryFunction, action: Invocable, navigator: Navigator, modifier: Any?, composer: NodeHost,
        changed: Int,
    ): Unit = TODO("G4")
}
