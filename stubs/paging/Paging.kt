// Stand-ins for androidx.paging internals (PagingSource load params and results, PagingConfig,
// Pager/PageFetcher, PagingData and its links) that the decompiled files name under invented names.
package unnamed

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.transformLatest

/** InvalidateCallbackTracker of a PagingSource. */
class SourceTracker

/** PagingSource.LoadParams: the key of the page to load (null for the first). */
abstract class PageParams {
    abstract fun key(): Any?
}

/** PagingSource.LoadResult.Page, as the load body builds it. */
data class PageResult(val itemsBefore: Int, val itemsAfter: Int, val nextKey: Int?, val data: List<*>)

/** PagingSource.LoadResult.Error. */
data class PageError(val throwable: Throwable)

/** PagingConfig: the page size. */
data class PageSettings(val pageSize: Int)

/** The suspending PagingSource factory lambda that a Pager is built with. */
class FactoryAdapter(val kind: Int, val completion: Any?, val factory: SourceFactory)

/** Pager/PageFetcher: the flow of PagingData (a generation on start and on each refresh event). */
class PagerFlow(val factory: FactoryAdapter, val settings: PageSettings) {
    val events = MutableSharedFlow<Any?>(extraBufferCapacity = 1)

    @OptIn(ExperimentalCoroutinesApi::class)
    val flow: Flow<Any?> = events.onStart { emit(kotlin.Unit) }.transformLatest {
        DispatchCoroutine(4, this@PagerFlow).invoke(this, PagerGeneration(PageSnapshot(pages())))
    }

    /** Loads page after page from a new source as the collector takes them, until no next key or an error. */
    private fun pages(): Flow<Any?> = kotlinx.coroutines.flow.flow {
        // Unlike Pager, which appends only when viewport hints come within the prefetch distance,
        // this loop loads the next page as soon as the collector takes the last one, ignores
        // pageSize and never prepends.
        val source = factory.factory.create()
        var key: Int? = null
        do {
            val page = source.fetchItems(object : PageParams() {
                override fun key(): Any? = key
            })
            emit(page)
            key = (page as? PageResult)?.nextKey
        } while (key != null)
    }
}

/** PagingData: page events with the links back to the UI and to the fetcher. */
class PageData(val events: Flow<Any?>, val uiLink: PagerUiLink, val hintLink: PagerHintLink, val cachedEvent: Any?)

/** A mapping applied to the pages of a PagingData. */
interface PageTransform

/** PagingData transformed by a PageTransform. */
class TransformedPage(val transform: PageTransform, val page: PageData)

/** One generation of a PageFetcher. */
class PagerGeneration(val snapshot: PageSnapshot)

/** PageFetcherSnapshot: its page events. */
class PageSnapshot(val pageEvents: Flow<Any?>)

/** The lambda that maps a generation's page events. */
class EventStep(val kind: Int, val completion: Any?, val arity: Int)

/** The UI receiver of PagingData (retry, refresh), linked to its pager. */
class PagerUiLink(val pager: PagerFlow, val events: Any?)

/** The hint receiver of PagingData, linked to its snapshot. */
class PagerHintLink(val snapshot: PageSnapshot, val kind: Int)

object PageDefaults {
    /** No cached page event. */
    val noCachedEvent: Any? = null
}
