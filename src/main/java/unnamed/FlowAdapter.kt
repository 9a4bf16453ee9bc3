/*
 * Presents one Flow<Any?> whose kind byte decides how collect reads source. Kinds 0 to 2 and 7
 * hand a FlowWrapper to another flow, 3 runs a scoped flow, and 4 to 6 emit from an Iterable, an
 * Array or a single value. Kind 8 runs a collector block, and any other kind collects a
 * StateSource. The source is cast only at collection time, so a kind that does not match the
 * source fails then with ClassCastException.
 */
package unnamed

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.coroutineContext

// The kind selects which flow shape this adapter stands for.
class FlowAdapter(
    val source: Any?,
    val kind: Byte,
) : Flow<Any?> {

    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            0.toByte() -> {
                (source as FlowAdapter).collect(FlowWrapper(collector, 1))
            }
            1.toByte() -> {
                (source as SubscribedFlow).collect(FlowWrapper(collector, 2))
            }
            2.toByte() -> {
                (source as UpstreamFlow).collect(FlowWrapper(collector, 3))
            }
            3.toByte() -> {
                // collectWithin runs in a child scope, and collect does not return until every
                // coroutine started in that scope has finished.
                coroutineScope {
                    (source as ScopedFlow).collectWithin(this, collector)
                }
            }
            4.toByte() -> {
                for (item in source as Iterable<Any?>) {
                    collector.emit(item)
                }
            }
            5.toByte() -> {
                for (item in source as Array<Any?>) {
                    collector.emit(item)
                }
            }
            6.toByte() -> {
                collector.emit(source)
            }
            7.toByte() -> {
                (source as ChainedFlow).collect(FlowWrapper(collector, 7))
            }
            8.toByte() -> {
                // Runs the flow block against a collector bound to the caller's context
                val checkedCollector = CheckedCollector(collector, coroutineContext)
                try {
                    (source as suspend FlowCollector<Any?>.() -> Unit).invoke(checkedCollector)
                } finally {
                    // This runs even when the block throws or is cancelled.
                    checkedCollector.release()
                }
            }
            else -> {
                val k = FlowResult()
                (source as StateSource).collect(FlowResultWrapper(k, collector, 9))
            }
        }
    }
}
