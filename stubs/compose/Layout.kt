// Stand-ins for Compose UI / foundation layout internals under their obfuscated names: Modifier
// (r72, empty o72.b) as a plain chain of named elements, padding/scroll/size modifiers (g03, po3),
// PaddingValues (lm2), alignments (pm, wa3), arrangements (rf, pf), column measure policies (q10,
// o10), the layout-node plumbing that an inlined Layout call runs (ef3.U materializeModifier,
// e40.c ComposeUiNode.Companion, hq1.V node constructor ub1, p91 setters l30, mw1 Updater) and the
// receiver scopes of content lambdas (dr1, r10).
package unnamed

/** Modifier. */
interface r72 {
    /** Modifier.then. */
    fun then(other: r72): r72 = if (other === o72.b) this else ModifierChain(this, other)
}

/** The empty Modifier (Modifier.Companion). */
class o72 private constructor() : r72 {
    override fun then(other: r72): r72 = other

    override fun toString() = "Modifier"

    companion object {
        @JvmField
        val b: o72 = o72()

        @JvmField
        val INSTANCE: o72 = b
    }
}

/** One modifier element: its name (padding, fillMaxWidth, ...) and arguments. */
data class ModifierElement(val name: String, val args: List<Any?>) : r72

/** Two modifiers joined by then (outer first). */
data class ModifierChain(val outer: r72, val inner: r72) : r72

/** PaddingValues. */
interface lm2

/** Foundation layout and scroll modifiers. */
object g03 {
    /** padding(horizontal, vertical). */
    @JvmStatic
    fun D(modifier: r72, horizontal: Float, vertical: Float): r72 =
        modifier.then(ModifierElement("padding", listOf(horizontal, vertical)))

    /** verticalScroll(state). */
    @JvmStatic
    fun Q(modifier: r72, state: Any?): r72 = modifier.then(ModifierElement("verticalScroll", listOf(state)))

    /** padding(paddingValues). */
    @JvmStatic
    fun B(modifier: Any?, padding: lm2): r72 = (modifier as r72).then(ModifierElement("padding", listOf(padding)))

    /** rememberScrollState(). */
    @JvmStatic
    fun I(composer: g21): Any? {
        val held = composer.rememberedValue()
        if (held !== bq3) return held
        return ScrollPosition().also { composer.updateRememberedValue(it) }
    }

    /** padding(horizontal, vertical) with defaults: bit 1 of mask leaves vertical at 0. */
    @JvmStatic
    fun E(modifier: r72, horizontal: Float, vertical: Float, mask: Int): r72 =
        D(modifier, horizontal, if (mask and 2 != 0) 0f else vertical)
}

/** ScrollState (nothing scrolls: no pixels are laid out). */
class ScrollPosition

/** Size modifiers. */
object po3 {
    /** fillMaxSize(). */
    @JvmField
    val b: r72 = ModifierElement("fillMaxSize", listOf(1f))

    /** fillMaxWidth(fraction). */
    @JvmStatic
    fun c(modifier: r72, fraction: Float): r72 = modifier.then(ModifierElement("fillMaxWidth", listOf(fraction)))

    /** widthIn(max = value). */
    @JvmStatic
    fun l(max: Float): r72 = ModifierElement("widthIn", listOf(max))
}

/** Alignment.Horizontal, by its bias (-1 start, 0 center, 1 end). */
interface pm {
    val bias: Float
}

/** BiasAlignment.Horizontal. */
data class HorizontalBias(override val bias: Float) : pm

/** Alignment companion: u is CenterHorizontally, t is Start. */
object wa3 {
    @JvmField
    val u: pm = HorizontalBias(0f)

    @JvmField
    val t: pm = HorizontalBias(-1f)
}

/** Arrangement.Vertical. */
interface ArrangementSpec

/** Arrangement: d is Top. */
object rf {
    @JvmField
    val d: ArrangementSpec = object : ArrangementSpec {
        override fun toString() = "Arrangement#Top"
    }
}

/** Arrangement.SpacedAligned(space, rtlMirror, alignment). */
data class pf(val space: Float, val rtlMirror: Boolean, val alignment: qq0?) : ArrangementSpec

/** MeasurePolicy. */
interface q10

/** columnMeasurePolicy(verticalArrangement, horizontalAlignment, composer, changed). */
object o10 {
    @JvmStatic
    fun a(arrangement: Any?, alignment: pm, composer: g21, changed: Int): q10 = MeasurePolicySpec("Column", arrangement, alignment)
}

/** ComposeUiNode.Companion. */
class e40 private constructor() {
    companion object {
        @JvmField
        val c = e40()
    }
}

/** A node factory (ComposeUiNode.Constructor). */
interface ub1

/** LayoutNode: V is its constructor. */
class hq1 private constructor() {
    companion object {
        @JvmField
        val V: ub1 = object : ub1 {
            override fun toString() = "LayoutNode.Constructor"
        }
    }
}

/** A node setter (Function2 of node and value). */
interface l30

/** ComposeUiNode setters: q measure policy, p locals, r compound key hash, o modifier. */
class p91 private constructor(private val name: String) : l30 {
    override fun toString() = name

    companion object {
        @JvmField
        val q: l30 = p91("SetMeasurePolicy")

        @JvmField
        val p: l30 = p91("SetResolvedCompositionLocals")

        @JvmField
        val r: l30 = p91("SetCompositeKeyHash")

        @JvmField
        val o: l30 = p91("SetModifier")
    }
}

/** Updater. */
object mw1 {
    /** Updater.set: applies the setter when the value changed. */
    @JvmStatic
    fun t(setter: l30, composer: g21, value: Any?) = NodeKit.set(setter, composer, value)

    /** Applies the compound key hash (the step between locals and modifier). */
    @JvmStatic
    fun s(composer: g21) {}
}

/** AnimatedContentScope / LazyItemScope: the receiver of a content lambda. */
interface dr1

/** ColumnScope. */
interface r10

/** The target ComposeLambda2's kind 1 passes to ex1.a (type only). */
interface ck3

object ex1 {
    @JvmStatic
    fun a(value: Long, target: ck3?, callback: w01?, composer: g21?, changed: Int) =
        composer!!.restartable(-1, changed, "Layout", null, ComposeLambda2(value, target, callback, changed))
}
