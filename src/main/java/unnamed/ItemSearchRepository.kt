/*
 * Loads one page of search results from the api, using the page key as an offset that starts at 0.
 * When a category is set, results are kept only if their category matches it, ignoring case. A
 * failed call becomes a PageError. Otherwise the result has no previous key, and its next key is
 * set only when more results remain.
 */
package unnamed

import java.util.ArrayList

class ItemSearchRepository(
    val api: ItemApi,
    val request: SearchRequest,
) {
    val cache = SourceTracker()

    suspend fun fetchItems(params: PageParams): Any {
        var start = params.key() as Int? ?: 0
        val query = request.query
        val searchParams = SearchParams(
            query.primary.text,
            query.secondary.text,
            start,
            request.filter,
            request.category,
        )
        val result = api.search(searchParams)
        val error = result.exceptionOrNull()
        if (error == null) {
            var page = result.getOrThrow()
            val category = request.category
            if (category != null) {
                val filtered = page.items.filterTo(ArrayList()) { entry ->
                    entry.category.equals(category, ignoreCase = true)
                }
                // A page emptied by the filter is not treated as having more items
                val emptiedByFilter = filtered.isEmpty() && page.items.isNotEmpty()
                page = ItemPage(filtered, page.hasMore && !emptiedByFilter)
            }
            val items = page.items
            var nextKey: Int? = null
            if (page.hasMore) {
                // A first page at 0 with more results gives a next key of 24, and the page after
                // that gives 48.
                start += 24
                nextKey = start
            }
            return PageResult(Int.MIN_VALUE, Int.MIN_VALUE, nextKey, items)
        }
        return PageError(error)
    }
}
