// Stand-ins for Compose UI pointer-input internals used when raw pointer data becomes pointer
// changes: PositionCalculator, PointerInputEventData, PointerInputData (the kept snapshot of a
// pressed pointer) and PointerInputChange. LongMap is androidx.collection's LongSparseArray.
package unnamed

import androidx.compose.ui.input.pointer.PointerEvent

/** PositionCalculator: converts a packed (x, y) offset. */
interface PositionMapper {
    fun localToScreen(position: Long): Long
}

/** PointerInputEventData: one pointer of a raw input event; offsets are packed floats. */
class PointerData(
    @JvmField val id: Long,
    @JvmField val uptime: Long,
    @JvmField val screenPosition: Long,
    @JvmField val position: Long,
    @JvmField val down: Boolean,
    @JvmField val pressure: Float,
    @JvmField val type: Int,
    @JvmField val enterExit: Boolean,
    @JvmField val history: List<Any?>,
    @JvmField val scrollDelta: Long,
    @JvmField val originalPosition: Long,
    @JvmField val classification: Int,
)

/** PointerInputData: what is kept of a pointer while it is down. */
class PointerSnapshot(@JvmField val uptime: Long, @JvmField val position: Long, @JvmField val down: Boolean)

/** PointerInputChange: a pointer's current and previous uptime, position and down state. */
class PointerChange(
    @JvmField val id: Long,
    @JvmField val uptime: Long,
    @JvmField val position: Long,
    @JvmField val down: Boolean,
    @JvmField val pressure: Float,
    @JvmField val previousUptime: Long,
    @JvmField val previousPosition: Long,
    @JvmField val previousDown: Boolean,
    @JvmField val type: Int,
    @JvmField val enterExit: Boolean,
    @JvmField val history: List<Any?>,
    @JvmField val scrollDelta: Long,
    @JvmField val originalPosition: Long,
    @JvmField val classification: Int,
)

/** LongSparseArray: values by long key, handing on to androidx.collection. */
class LongMap(capacity: Int) {
    constructor() : this(10)

    private val entries = androidx.collection.LongSparseArray<Any>(capacity)

    fun find(key: Long): Any? = entries.get(key)

    fun put(key: Long, value: Any) = entries.put(key, value)

    fun remove(key: Long) = entries.remove(key)
}

enum class EventPass { Initial, Main, Final }

interface EventScope {
    suspend fun awaitEvent(pass: EventPass): Any
}

/** awaitAllPointersUp(pass): waits for an event (a Compose PointerEvent) in which no pointer is pressed. */
suspend fun awaitEvents(scope: EventScope, pass: EventPass): Any? {
    // Unlike Compose's awaitAllPointersUp, which returns at once when the current event already
    // has no pointer pressed, this always awaits at least one more event.
    while ((scope.awaitEvent(pass) as PointerEvent).changes.any { it.pressed }) {}
    return Unit
}

/** Whether any change of the PointerEvent is consumed. */
fun isConsumed(event: Any): Boolean = (event as PointerEvent).changes.any { it.isConsumed }

/** PointerInputEvent (changes: a list of PointerData) and InternalPointerEvent (a LongMap of PointerChange). */
class InputEvent(@JvmField val changes: Any?, @JvmField val source: InputEvent?, @JvmField val kind: Byte)
