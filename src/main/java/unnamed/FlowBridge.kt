/*
 * One collector class backs several unrelated flow operators. Each kind casts the three untyped
 * params to the types its branch expects, so whoever builds a FlowBridge must pass them in that
 * branch's order and types, or emit throws ClassCastException. Running state lives in holders
 * shared with the building code, and several branches forward to a downstream collector kept in a
 * param.
 */
package unnamed

import androidx.room.RoomDatabase
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.FlowCollector

// Collector whose behaviour is chosen by [kind]; the params hold the operator's state and downstream.
class FlowBridge(
    val param0: Any?,
    val param1: Any?,
    val param2: Any?,
    val kind: Byte
) : FlowCollector<Any?> {

    /**
     * Builds kind 6, which falls to the else branch and hands every value to
     * FlowSupport.emitInContext with the context, the result of ContextSupport.elementsOf and the
     * collector wrapped in a CallbackLambda.
     */
    constructor(collector: FlowCollector<Any?>, context: CoroutineContext) : this(
        context,
        ContextSupport.elementsOf(context),
        CallbackLambda(29, null, collector),
        6
    )

    /**
     * Builds kind 5, with the arguments reordered: the second argument becomes param0 and the
     * first becomes param2.
     */
    constructor(param2: ObservableValue, param0: ObservableValue, param1: SendChannel<Any?>) :
        this(param0, param1, param2, 5)

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (kind.toInt()) {
            0 -> {
                // A false value stores false without calling the stored function, and a true value
                // stores that function's Boolean result for the source snapshot and the target
                // value.
                val selection = param1 as SelectionState
                (param0 as MutableState).value = if (value as Boolean) {
                    ((param2 as ObservableValue).value as (Any?, Any?) -> Any?)(
                        selection.source.snapshot(),
                        selection.target.value
                    ) as Boolean
                } else {
                    false
                }
            }
            1 -> {
                // The first value is taken as is, later ones are combined with the accumulator.
                val accumulator = param0 as ObjectHolder
                var next = value
                val current = accumulator.value
                // Example: with NO_VALUE held and values 2 then 3 under an adding function, it
                // emits 2 and then 5.
                if (current !== FlowSupport.NO_VALUE) {
                    next = (param1 as suspend (Any?, Any?) -> Any?)(current, value)
                }
                accumulator.value = next
                (param2 as FlowCollector<Any?>).emit(accumulator.value)
            }
            2 -> {
                val accumulator = param0 as ObjectHolder
                // Unlike kind 1, the function is also called for the first value, with whatever
                // value the holder starts with.
                accumulator.value = (param1 as suspend (Any?, Any?) -> Any?)(accumulator.value, value)
                (param2 as FlowCollector<Any?>).emit(accumulator.value)
            }
            3 -> {
                // Values are skipped until the predicate first fails, then all are passed on.
                val downstream = param1 as FlowCollector<Any?>
                // Once matched is true, the predicate is never called again.
                val matched = param0 as BooleanHolder
                if (matched.value) {
                    downstream.emit(value)
                } else if (!((param2 as suspend (Any?) -> Any?)(value) as Boolean)) {
                    matched.value = true
                    downstream.emit(value)
                }
            }
            4 -> {
                val downstream = param0 as FlowCollector<Any?>
                // Each upstream value runs a fresh query through collectEntries, and its result is
                // emitted while the value itself is ignored.
                val result = CommonFunctions.collectEntries(
                    param1 as RoomDatabase,
                    true,
                    false,
                    param2 as (androidx.sqlite.SQLiteConnection) -> Any?
                )
                downstream.emit(result)
            }
            5 -> {
                val entry = value as Entry
                // The flag is set and the entry id sent only when the observed list holds more
                // than one item, and send may suspend until the channel takes it.
                if (((param2 as ObservableValue).value as List<*>).size > 1) {
                    (param0 as ObservableValue).value = true
                    (param1 as SendChannel<Any?>).send(entry.id)
                }
            }
            else -> FlowSupport.emitInContext(
                param0 as CoroutineContext,
                value,
                param1,
                param2 as CallbackLambda
            )
        }
    }
}
