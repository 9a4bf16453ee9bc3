/*
 * Acts as one suspendable flow transform whose behaviour depends on kind, casting the incoming
 * value and the stored arg to the types that branch expects. Kinds 0 and 2 turn a search query
 * into a paged flow, and differ only in whether the model supplies a category or a filter. Kind 1
 * wraps a page in a transformed page, kind 3 streams install progress, and kind 4 builds page data
 * from a pager generation. Any other kind hands off to a CollectorTransform.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow

class DispatchCoroutine(
    val kind: Byte,
    val arg: Any?,
) : suspend (FlowCollector<Any?>, Any?) -> Any? {

    /**
     * Stores the transform under kind 5, which lands in the else branch that hands off to it.
     */
    constructor(transform: CollectorTransform) : this(5, transform)

    override suspend fun invoke(collector: FlowCollector<Any?>, value: Any?): Any? {
        // Nothing checks value and arg before each branch casts them, so both must match the kind.
        when (kind.toInt()) {
            0 -> {
                val query = value as SearchQuery
                val model = arg as CategoryListModel
                // Kind 0 searches by the model's category with no filter, and kind 2 below does
                // the reverse.
                val request = SearchRequest(query, null, model.category, 2)
                val settings = PageSettings(8)
                val factory = SourceFactory(model, request, 4)
                val pager = PagerFlow(FactoryAdapter(1, null, factory), settings)
                collector.emitAll(pager.flow)
            }
            1 -> {
                val page = value as PageData
                collector.emit(TransformedPage(arg as PageTransform, page))
            }
            2 -> {
                val query = value as SearchQuery
                val model = arg as FilterListModel
                val request = SearchRequest(query, model.filter, null, 4)
                val settings = PageSettings(8)
                val factory = SourceFactory(model, request, 18)
                val pager = PagerFlow(FactoryAdapter(1, null, factory), settings)
                collector.emitAll(pager.flow)
            }
            3 -> {
                val state = value as InstallState
                val model = arg as InstallModel
                // Picks the progress stream that matches the current install state
                val progress: Flow<Any?> = when (state) {
                    is InstallRunning -> {
                        val store = model.store
                        val id = InstallModel.keyOf(state.target as InstallTarget)
                        val rows = observeTables(
                            store.local.dao.owner.database,
                            arrayOf("install_progress"),
                            ProgressQuery(id, 5),
                        )
                        val mapped = MappedFlow(rows, 0)
                        val updates = store.remote.service.channel.updates()
                        val step = CombineStep(3, null, 2)
                        // Local progress rows and remote channel updates are merged into one
                        // stream, which ProgressFlow then wraps with the store and id.
                        val combined = DerivedFlow(mapped, updates, step, 0)
                        ProgressFlow(combined, store, id)
                    }
                    is InstallNone -> emptyFlow()
                    is InstallCompleted -> ConstantFlow(InstallModel.defaultStatus, 6)
                    else -> throw NoWhenBranchMatchedException()
                }
                collector.emitAll(progress)
            }
            4 -> {
                val pager = arg as PagerFlow
                val generation = value as PagerGeneration
                // Only the generation's page events are mapped, while the pager itself supplies
                // the UI link.
                val events = generation.snapshot.pageEvents
                val step = EventStep(2, null, 5)
                val mappedEvents = EventFlow(events, step, 3)
                val page = PageData(
                    mappedEvents,
                    PagerUiLink(pager, pager.events),
                    PagerHintLink(generation.snapshot, 2),
                    PageDefaults.noCachedEvent,
                )
                collector.emit(page)
            }
            else -> {
                val input = value as TransformInput
                // Only this branch returns the transform's own result, and every other branch
                // returns Unit.
                return (arg as CollectorTransform).transform(collector, input)
            }
        }
        return Unit
    }
}
