// Stand-ins for Compose UI / foundation layout internals under their obfuscated names: Modifier
// (empty EmptyModifier.b) as a plain chain of named elements, padding/scroll/size modifiers (g03, po3),
// PaddingValues (lm2), alignments (pm, wa3), arrangements (rf, pf), column measure policies (q10,
// o10), the layout-node plumbing that an inlined Layout call runs (ef3.U materializeModifier,
// e40.c ComposeUiNode.Companion, hq1.V node constructor ub1, p91 setters l30, mw1 Updater) and the
// receiver scopes of content lambdas (dr1, r10).
package unnamed

/** Modifier. */
interface Modifier {
    /** Modifier.then. */
    fun then(other: Modifier): Modifier = if (other === EmptyModifier.b) this else ModifierChain(this, other)
}

/** The empty Modifier (Modifier.Companion). */
class EmptyModifier private constructor() : Modifier {
    override fun then(other: Modifier): Modifier = other

    override fun toString() = "Modifier"

    companion object {
        @JvmField
        val b: EmptyModifier = EmptyModifier()

        @JvmField
        val INSTANCE: EmptyModifier = b
    }
}

/** One modifier element: its name (padding, fillMaxWidth, ...) and arguments. */
data class ModifierElement(val name: String, val args: List<Any?>) : Modifier

/** Two modifiers joined by then (outer first). */
data class ModifierChain(val outer: Modifier, val inner: Modifier) : Modifier

/** PaddingValues. */
interface lm2

/** Foundation layout and scroll modifiers. */
object g03 {
    /** padding(horizontal, vertical). */
    @JvmStatic
    fun D(modifier: Modifier, horizontal: Float, vertical: Float): Modifier =
        modifier.then(ModifierElement("padding", listOf(horizontal, vertical)))

    /** verticalScroll(state). */
    @JvmStatic
    fun Q(modifier: Modifier, state: Any?): Modifier = modifier.then(ModifierElement("verticalScroll", listOf(state)))

    /** padding(paddingValues). */
    @JvmStatic
    fun B(modifier: Any?, padding: lm2): Modifier = (modifier as Modifier).then(ModifierElement("padding", listOf(padding)))

    /** rememberScrollState(). */
    @JvmStatic
    fun I(composer: Composer): Any? {
        // Kept with plain remember, where rememberScrollState uses rememberSaveable so the
        // position survives recreation.
        val held = composer.rememberedValue()
        if (held !== Composer.Empty) return held
        return ScrollPosition().also { composer.updateRememberedValue(it) }
    }

    /** padding(horizontal, vertical) with defaults: bit 1 of mask leaves vertical at 0. */
    @JvmStatic
    fun E(modifier: Modifier, horizontal: Float, vertical: Float, mask: Int): Modifier =
        D(modifier, horizontal, if (mask and 2 != 0) 0f else vertical)
}

/** ScrollState (nothing scrolls: no pixels are laid out). */
class ScrollPosition

/** Size modifiers. */
object po3 {
    /** fillMaxSize(). */
    @JvmField
    val b: Modifier = ModifierElement("fillMaxSize", listOf(1f))

    /** fillMaxWidth(fraction). */
    @JvmStatic
    fun c(modifier: Modifier, fraction: Float): Modifier = modifier.then(ModifierElement("fillMaxWidth", listOf(fraction)))

    /** widthIn(max = value). */
    @JvmStatic
    fun l(max: Float): Modifier = ModifierElement("widthIn", listOf(max))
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
    fun a(arrangement: Any?, alignment: pm, composer: Composer, changed: Int): q10 = MeasurePolicySpec("Column", arrangement, alignment)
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
    fun t(setter: l30, composer: Composer, value: Any?) = NodeKit.set(setter, composer, value)

    /** Applies the compound key hash (the step between locals and modifier). */
    @JvmStatic
    fun s(composer: Composer) {}
}

/** AnimatedContentScope / LazyItemScope: the receiver of a content lambda. */
interface dr1

/** ColumnScope. */
interface r10

/** The target ComposeLambda2's kind 1 passes to ex1.a (type only). */
interface ck3

object ex1 {
    @JvmStatic
    fun a(value: Long, target: ck3?, callback: (() -> Any?)?, composer: Composer?, changed: Int) =
        composer!!.restartable(-1, changed, "Layout", null, ComposeLambda2(value, target, callback, changed))
}
