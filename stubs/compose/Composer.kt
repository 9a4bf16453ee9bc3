// Stand-in for the Compose runtime's Composer (ComposerImpl), the renderer of this project. g21 is
// the one class; its other names are NodeHost (a base class, since Java callers write its fields),
// Scope (an interface) and UiComposer (a typealias, only Kotlin files use it). The Java callers use
// the obfuscated member names, the Kotlin callers the readable ones; each obfuscated member hands
// on to its readable twin. Also here: the recompose scope (t13 = RestartScope), the remembered-empty
// marker (k40.a = ComposerSentinels.EMPTY = ComposerKeys.EMPTY) and updateChangedFlags (Flags, ax1).
package unnamed

typealias UiComposer = g21

typealias RestartScope = t13

/** The composer as a reader of composition locals (StoreAccessor). */
interface Scope {
    fun read(local: Any?): Any?
}

/** The composer as StateMachineTask and ActionFactory name it. */
abstract class NodeHost {
    @JvmField
    var snapshot: Snapshot? = null

    @JvmField
    var measure: NodeMeasure? = null

    @JvmField
    var savedBounds: IntArray? = null

    @JvmField
    var savedState: SavedState? = null

    fun performLayout(first: Any?, second: Any?): Unit = TODO("C1")

    abstract fun changed(value: Any?): Boolean

    abstract fun rememberedValue(): Any?

    abstract fun updateRememberedValue(value: Any?)
}

open class g21 : NodeHost(), Scope {
    /** Whether the composer is inserting new groups (first composition of a group). */
    @JvmField
    var S: Boolean = false

    /** The compound key hash of the current group. */
    @JvmField
    var T: Long = 0L

    val inserting: Boolean
        get() = S

    val compoundKeyHash: Long
        get() = T

    fun startRestartGroup(key: Int): g21 = TODO("C1")

    fun endRestartGroup(): t13? = TODO("C1")

    fun startReplaceGroup(key: Int): Unit = TODO("C1")

    fun endGroup(node: Boolean): Unit = TODO("C1")

    fun skipToGroupEnd(): Unit = TODO("C1")

    fun shouldExecute(parametersChanged: Int, flags: Boolean): Boolean = TODO("C1")

    override fun changed(value: Any?): Boolean = TODO("C1")

    fun changedInstance(value: Any?): Boolean = TODO("C1")

    fun changedInt(value: Int): Boolean = TODO("C1")

    fun changedBoolean(value: Boolean): Boolean = TODO("C1")

    fun changedFloat(value: Float): Boolean = TODO("C1")

    override fun rememberedValue(): Any? = TODO("C1")

    override fun updateRememberedValue(value: Any?): Unit = TODO("C1")

    fun consume(local: Any?): Any? = TODO("C1")

    override fun read(local: Any?): Any? = consume(local)

    fun currentLocals(): vr2 = TODO("C1")

    fun startNode(): Unit = TODO("C1")

    fun createNode(factory: Any?): Unit = TODO("C1")

    fun useNode(): Unit = TODO("C1")

    // The obfuscated names the Java files call.
    fun X(key: Int): g21 = startRestartGroup(key)

    fun r(): t13? = endRestartGroup()

    fun W(key: Int) = startReplaceGroup(key)

    fun p(node: Boolean) = endGroup(node)

    fun Q() = skipToGroupEnd()

    fun N(parametersChanged: Int, flags: Boolean): Boolean = shouldExecute(parametersChanged, flags)

    fun f(value: Any?): Boolean = changed(value)

    fun h(value: Any?): Boolean = changedInstance(value)

    fun g(value: Boolean): Boolean = changedBoolean(value)

    fun K(): Any? = rememberedValue()

    fun f0(value: Any?) = updateRememberedValue(value)

    fun j(local: Any?): Any? = consume(local)

    fun l(): vr2 = currentLocals()

    fun Z() = startNode()

    fun k(factory: Any?) = createNode(factory)

    fun i0() = useNode()
}

/** A recompose scope: d (updateBlock) re-runs its composable with (composer, changed flags). */
class t13 {
    @JvmField
    var d: Function2<Any?, Any?, Any?>? = null

    var updateBlock: Function2<Any?, Any?, Any?>?
        get() = d
        set(value) {
            d = value
        }
}

/** The composition locals in scope at a node (CompositionLocalMap). */
interface vr2

/** The type of Composer.Empty as Java files name it. */
interface EmptyMarker

/** Composer.Empty: what rememberedValue() returns for a slot that holds nothing yet. */
object bq3 : EmptyMarker {
    override fun toString() = "Empty"
}

object k40 {
    @JvmField
    val a: bq3 = bq3
}

object ComposerKeys {
    @JvmField
    val EMPTY: bq3 = bq3
}

object ComposerSentinels {
    @JvmField
    val EMPTY: Any = bq3
}

/** updateChangedFlags: moves each parameter's "same" bit into its "different" slot. */
object Flags {
    private const val LOW_BITS = 0b001_001_001_001_001_001_001_001_001_001_0
    private const val HIGH_BITS = LOW_BITS shl 1
    private const val OTHER_BITS = (LOW_BITS or HIGH_BITS).inv()

    @JvmStatic
    fun of(flags: Int): Int {
        val low = flags and LOW_BITS
        val high = flags and HIGH_BITS
        return (flags and OTHER_BITS) or (low or (high shr 1)) or ((low shl 1) and high)
    }
}

object ax1 {
    @JvmStatic
    fun J(flags: Int): Int = Flags.of(flags)
}

/** ComposableLambda: j(composer, changed) with no argument, h(arg, composer, changed) with one. */
interface d30 : ComposableLambda {
    fun j(composer: g21, changed: Int): Any?

    fun h(arg: Any?, composer: g21, changed: Int): Any?
}

/** ComposableLambda as ActionFactory names it. */
interface ComposableLambda

/** rememberComposableLambda(key, block, composer). */
object kk1 {
    @JvmStatic
    fun d0(key: Int, block: Any?, composer: g21): d30 = TODO("C1")
}

/** Layout node fields StateMachineTask kind 5 reads on NodeHost. */
class Snapshot {
    @JvmField
    var owner: LayoutOwner? = null

    @JvmField
    var applying: Boolean = false
}

interface LayoutOwner

interface NodeMeasure

interface SavedState
