/*
 * Adapts emitted values by variant. Variant 0 wraps each value with index into an IndexedItem for
 * a delegate collector, and 1 forwards only InstallStatus values whose id equals index. Any other
 * variant sends IndexedValue pairs to a delegate SendChannel.
 */
package unnamed

import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.FlowCollector

class FilteringCollector(val delegate: Any?, val index: Int, val variant: Byte) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (variant.toInt()) {
            0 -> {
                (delegate as FlowCollector<Any?>).emit(IndexedItem(index, value as SourceItem))
            }
            1 -> {
                // Passes on only the statuses whose id matches
                if ((value as InstallStatus).id == index) {
                    (delegate as FlowCollector<Any?>).emit(value)
                }
            }
            else -> {
                (delegate as SendChannel<Any?>).send(IndexedValue(index, value))
                yieldNow()
            }
        }
    }
}
