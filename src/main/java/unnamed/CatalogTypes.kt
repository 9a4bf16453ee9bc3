/*
 * Models the catalog's search and listing data and the pieces that run a search. ItemApi is the
 * server, AppRepository forwards to it, and SourceFactory builds an ItemSearchRepository from a
 * view model's api and a SearchRequest. SearchLambda and SearchFlow both call api.search ordered
 * "stars"/"desc" from offset 0: the first filters by query text, the second by the repository's
 * topic as category. SearchFlow emits the whole Result, which TransformLambda reduces to its item
 * list; ListingUiState carries a listing load through loading, success and failure.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.FlowCollector

/** The search typed on screen: two text fields. */
class SearchQuery(val primary: SearchText, val secondary: SearchText)

class SearchText(val text: String)

/** A search of the catalog, by filter or by category. The last argument is the defaults mask. */
class SearchRequest(val query: SearchQuery, val filter: String?, val category: String?, mask: Int)

/** The parameters of one catalog search call. */
data class SearchParams(val primary: String, val secondary: String, val offset: Int, val filter: String?, val category: String?)

/** A listed app (repository) in search results, with its icon's URL (relative to the base URL). */
data class AppRecord(val id: Long, val category: String?, val slug: String, val name: String, val author: String, val iconUrl: String? = null)

/** One page of search results. */
data class ItemPage(val items: List<AppRecord>, val hasMore: Boolean)

/** The catalog server's API. */
interface ItemApi {
    suspend fun search(params: SearchParams): Result<ItemPage>

    suspend fun fetchFeatured(): FeaturedDto

    suspend fun fetchCategories(): CategoriesDto

    suspend fun fetchListing(slug: String): Listing
}

class FeaturedDto(val items: List<AppRecord>) {
    fun toModel(): Featured = Featured(items)
}

data class Featured(val items: List<AppRecord>)

data class CategoriesDto(val categories: List<CategoryDto>)

data class CategoryDto(val slug: String, val name: String, val description: String?, val icon: String?, val repoCount: Int)

data class Category(val slug: String, val name: String, val description: String?, val icon: String?, val repoCount: Int)

/** The catalog: search and listings. */
class AppRepository(val api: ItemApi) {
    suspend fun search(params: SearchParams): Result<ItemPage> = api.search(params)

    suspend fun listing(slug: String): Listing = api.fetchListing(slug)
}

/** A listing's detail and its repository. */
data class Listing(val details: ListingDetails)

data class ListingDetails(val name: String, val author: String, val repo: ListingRepo, val iconUrl: String? = null)

data class ListingRepo(val id: Long, val topic: String)

sealed class ListingUiState {
    object Loading : ListingUiState()

    data class Success(val data: Listing) : ListingUiState()

    data class Error(val error: Throwable) : ListingUiState()
}

data class ListingDisplayState(val settings: Any? = null, val pending: Any? = null)

/** The view models of a category list and a filter list, each with the catalog api its pages load from. */
interface CatalogModel {
    val api: ItemApi
}

interface CategoryListModel : CatalogModel {
    val category: String?
}

interface FilterListModel : CatalogModel {
    val filter: String?
}

/** Builds the paging source of a search. */
class SourceFactory(val model: Any, val request: SearchRequest, val kind: Int) {
    /**
     * The model must implement CatalogModel, or the cast throws ClassCastException; the category
     * and filter list models both qualify.
     */
    fun create() = ItemSearchRepository((model as CatalogModel).api, request)
}

class RepositoryStore(val api: ItemApi)

class Query(val text: String)

/**
 * Each call emits exactly one value: the first page's items, or null when the search Result
 * failed.
 */
class SearchLambda(val store: RepositoryStore, val query: Query, val completion: Continuation<*>?, val kind: Int) :
    suspend (FlowCollector<Any?>) -> Unit {
    /** Emits the items whose names contain the query text. */
    override suspend fun invoke(collector: FlowCollector<Any?>) =
        collector.emit(store.api.search(SearchParams("stars", "desc", 0, query.text, null)).getOrNull()?.items)
}

/** Kind 26: the store's search for the listings that share the repository's topic, as one result. */
class SearchFlow(val store: RepositoryStore, val repository: ListingRepo, val kind: Int) : Flow<Any?> {
    /**
     * Each collect runs one new search and emits the Result as is, failure included; the topic is
     * trimmed first, so a topic " tools " searches category "tools".
     */
    override suspend fun collect(collector: FlowCollector<Any?>) =
        collector.emit(store.api.search(SearchParams("stars", "desc", 0, null, repository.topic.trim())))
}

/** Kind 8: a search result as its items (null when it failed). */
class TransformLambda(val kind: Int) {
    /**
     * Casts the argument to Result and its value to ItemPage: a success holding ItemPage(listOf(a,
     * b), true) gives [a, b], and a failure gives null.
     */
    fun invoke(result: Any?): Any? = (result as Result<*>).getOrNull()?.let { (it as ItemPage).items }
}

/** A flow's source: a suspend block of a kind, or a state flow already built. */
class FlowSource(val kind: Int, val completion: Continuation<*>?, val source: Any?) {
    /**
     * Wraps a ready StateFlow with kind 0 and no continuation, so the flow field below picks it
     * up.
     */
    constructor(flow: kotlinx.coroutines.flow.StateFlow<Any?>) : this(0, null, flow)

    /**
     * Null when the source is a suspend block rather than a StateFlow, because as? yields null on
     * a type mismatch.
     */
    @JvmField
    val flow = source as? kotlinx.coroutines.flow.StateFlow<Any?>
}
