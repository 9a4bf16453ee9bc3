// Stand-ins for Compose runtime, ui and unit internals (TextUnitType, Dp, Density, Modifier.Node
// elements, derived-state lambdas) under the names the decompiled files use. Nothing is drawn.
package unnamed

class UnitType(@JvmField val value: Long) {
    companion object {
        @JvmStatic
        fun sameValue(first: Long, second: Long) = first == second
    }
}

object DpValues {
    @JvmStatic
    fun compare(first: Float, second: Float) = first.compareTo(second)

    /**
     * Primitive float == makes NaN unequal to itself and 0f equal to -0f. Dp equality compares the
     * floats as Float.compare does, so Dp.Unspecified (NaN) equals itself there and 0.dp differs
     * from -0.dp.
     */
    @JvmStatic
    fun areEqual(first: Float, second: Float) = first == second

    @JvmStatic
    fun format(value: Float) = if (value.isNaN()) "Dp.Unspecified" else "$value.dp"
}

object Checks {
    @JvmStatic
    fun reportInvalid(message: String): Nothing = throw IllegalArgumentException(message)

    /** check()/error(): throws IllegalStateException. */
    @JvmStatic
    fun fail(message: String): Nothing = throw IllegalStateException(message)
}

object CommonUtils {
    /** One step of a data-class hash: (hash(value) + acc) * factor. */
    @JvmStatic
    fun hashWith(value: Float, acc: Int, factor: Int) = (value.hashCode() + acc) * factor

    @JvmStatic
    fun startBuilder(a: String?, b: String?, c: String?, d: String?, e: String?) =
        StringBuilder().append(a).append(b).append(c).append(d).append(e)

    @JvmStatic
    fun illegalState(message: String): IllegalStateException = IllegalStateException(message)
}

interface ScreenDensity {
    fun getDensity(): Float

    fun getFontScale(): Float
}

/** The calculation of a derived state. */
fun interface ValueSupplier {
    fun evaluate(): Any?
}

interface FloatState {
    fun getValue(): Float
}

class FloatRange(@JvmField val start: FloatState, @JvmField val end: FloatState)

/** A value computed on demand. */
fun interface LazySource {
    fun compute(): Any?
}

object Updates {
    @JvmStatic
    fun computeValue(source: LazySource): Any? = source.compute()

    /** The text node's change notice (StateUpdater). */
    @JvmStatic
    fun notifyChanged(owner: TextFieldState) {}
}

/** Modifier.Node: node is itself (or the delegate's owner), child the next node in the chain. */
open class ModifierNode {
    @JvmField
    var node: ModifierNode = this

    @JvmField
    var child: ModifierNode? = null

    /** The node kinds (NodeKind bits) this node has. */
    @JvmField
    var kinds: Int = 0

    /** The kinds of this node and every node after it. */
    @JvmField
    var aggregateKinds: Int = 0

    /** The coordinator that draws this node. */
    @JvmField
    var coordinator: LayoutCoordinator? = null
}

/** The function a ValueNode holds. */
interface ValueProvider : () -> Any?

class ValueNode(@JvmField var value: ValueProvider) : ModifierNode()

abstract class NodeElement {
    abstract fun createNode(): ModifierNode

    abstract fun updateNode(node: ModifierNode)
}

class Marker

object ElementDefaults {
    @JvmField
    val marker = Marker()
}

interface MeasureScope

interface LayoutContext

interface Dimens

/** Also the trace source of StateMachineTask kind 12. */
interface Measurement {
    /** The parent composition's trace frames for the group at [index]; none without a parent. */
    fun measure(index: Int?): List<*> = emptyList<Any?>()

    /** What the trace leaves over for its caller; nothing without a parent. */
    fun remainder(): Any? = null
}

/** Anchor: the location of a group in the slot table, the ScrollTarget StateMachineTask kind 12 moves to. */
class SlotAnchor(@JvmField val location: Int) : ScrollTarget

/** A buffer that a layout step may empty; also the SlotWriter of StateMachineTask kind 12. */
abstract class ScrollState {
    @JvmField
    var position: Int = 0

    abstract fun clear()

    /** SlotWriter.advanceBy: moves the position by [amount] groups. */
    fun moveBy(amount: Int) {
        position += amount
    }

    /** SlotWriter.anchorIndex: the group position the anchor marks. */
    fun positionOf(anchor: ScrollTarget): Int = (anchor as SlotAnchor).location
}

abstract class BaseNode(val max: Int, val align: Int, val defaults: Int) {
    abstract fun apply(scope: MeasureScope, context: LayoutContext, indents: ScrollState, minWidth: Dimens, maxWidth: Measurement)
}

interface ObservationOwner

interface ObservableBase

class Transition

fun interface TransitionHandler {
    fun onTransition(from: Transition, to: Transition)
}

class AtomicHolder {
    @JvmField
    val reference = java.util.concurrent.atomic.AtomicReference<Any?>()
}

interface Binding

/** DpSize, packed in a; b(packed) is the width and a(packed) the height. */
class bl0(@JvmField val a: Long) {
    companion object {
        @JvmStatic
        fun b(packed: Long): Float = Float.fromBits((packed ushr 32).toInt())

        @JvmStatic
        fun a(packed: Long): Float = Float.fromBits((packed and 0xffffffffL).toInt())
    }
}

/** IntSize. */
class ej1(@JvmField val a: Long)
