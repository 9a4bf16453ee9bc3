// Stand-ins for the small Compose runtime, foundation and ui pieces StateMachineTask kinds 0, 5,
// 7, 8, 9, 12 and its default kind use: the frame-clock awaiter (0), the composition trace (12),
// the pager and lazy-list item providers (7, 8), a scatter-map entry cache (9) and the
// pooling-container listeners of ViewCompositionStrategy (default).
package unnamed

import android.view.View
import android.view.ViewGroup
import java.util.WeakHashMap
import java.util.concurrent.atomic.AtomicInteger

class Holder {
    @JvmField
    var counterRef: Any? = null
}

class AtomicState : AtomicInteger() {
    override fun toByte(): Byte = get().toByte()

    override fun toShort(): Short = get().toShort()
}

/** The never-stored fourth argument of StateMachineTask's kind-5 constructor. */
interface Unused

/** A composition trace frame: start, data and group index. */
class Span(@JvmField val start: Int, @JvmField val data: Any?, @JvmField val index: Int?)

object Spans {
    /** SlotWriter.buildTrace: the frame of [group], carrying [child]; the writer keeps no parent groups. */
    @JvmStatic
    fun collect(writer: ScrollState, child: Any?, group: Int, parent: Any?): List<*> = listOf(Span(group, child, group))
}

/** PagerLayoutIntervalContent. */
class Combined(@JvmField val content: (Any?, Any?, Any?, Any?) -> Any?, @JvmField val key: (Any?) -> Any?, @JvmField val count: Int)

interface Settings

interface Value

class OverlayConfig {
    @JvmField
    var settingsSource: Any? = null
}

/** LazyListState as the item provider reads it. */
class Overlay(@JvmField val config: OverlayConfig)

/** NearestRangeKeyIndexMap. */
class Handler(@JvmField val settings: Settings, @JvmField val content: Value)

open class Owner {
    @JvmField
    var owned: Any? = null
}

open class Owned {
    @JvmField
    var table: Table? = null
}

/** MutableScatterMap. */
class Table {
    private val map = HashMap<Any?, Any?>()

    fun get(key: Any?): Any? = map[key]

    fun put(key: Any?, value: Any?): Any? = map.put(key, value)
}

object Ids {
    @JvmField
    val EMPTY = LongArray(0)
}

class Entry2(@JvmField val owner: Owned) {
    @JvmField
    var active: Boolean = false
}

/** AbstractComposeView. */
abstract class HostView(context: android.content.Context) : ViewGroup(context)

/** PoolingContainerListener; error is MutableVector's empty-vector failure. */
fun interface Logger {
    fun onRelease()

    companion object {
        @JvmStatic
        fun error(message: String): Nothing = throw NoSuchElementException(message)
    }
}

class ListenerHolder {
    @JvmField
    val listeners = ArrayList<Logger>()
}

/** PoolingContainer: each view's listener holder. */
object ViewTreeHelper {
    /**
     * Holders live in a weak map keyed by view here, while androidx's PoolingContainer keeps each
     * view's holder in a view tag.
     */
    private val holders = WeakHashMap<View, ListenerHolder>()

    @JvmStatic
    fun holderOf(view: View): ListenerHolder = holders.getOrPut(view) { ListenerHolder() }
}

/** DisposableEffectScope (cast only). */
interface DisposableScope
