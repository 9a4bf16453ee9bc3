/*
 * Serves as the transform of a flat-map style operator. Each upstream value is turned into a flow
 * built over the shared repository, and that flow is collected into the given collector before
 * invoke returns.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

// Maps each upstream value to a flow and emits all of it; [kind] selects the mapping.
class RepositoryFetchAction(val repository: RepositoryStore, val kind: Byte) :
    suspend (FlowCollector<Any?>, Any?) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Any?>, value: Any?) {
        when (kind.toInt()) {
            0 -> {
                val query = value as Query
                // Empty query text gives a kind 6 adapter with no search lambda, so no repository
                // search runs.
                val flow = if (query.text.length < 1) {
                    FlowAdapter(null, 6)
                } else {
                    FlowAdapter(SearchLambda(repository, query, null, 9), 8)
                }
                FlowUtils.collectInto(collector, flow)
            }
            else -> {
                val repo = value as ListingRepo
                val transform = TransformLambda(8)
                val search = SearchFlow(repository, repo, 26)
                val mapped = MappedFlow(FlowSource(1, null, search), transform)
                FlowUtils.collectInto(collector, mapped.output)
            }
        }
    }
}
