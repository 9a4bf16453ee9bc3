// Stand-ins for Compose text internals under their obfuscated names: AnnotatedString (ae),
// TextStyle (w24), FontFamily.Resolver (zy0), MultiParagraphIntrinsics (zj) and the merged static
// holder c02 (here its TextStyle.resolveDefaults).
package unnamed

/** AnnotatedString. */
interface ae

/** TextStyle. */
interface w24

/** FontFamily.Resolver. */
interface zy0

/** MultiParagraphIntrinsics: the intrinsic sizes of a text under one style and direction. */
class zj(
    private val text: ae,
    private val density: dh0,
    private val resolver: zy0,
    private val style: w24,
    private val placeholders: List<*>,
    private val flag: Boolean,
) {
    /** hasStaleResolvedFonts: true when a font it resolved has since changed. */
    fun b(): Boolean = TODO("C5")
}

object c02 {
    /** resolveDefaults: the style with every unset attribute filled for the direction. */
    @JvmStatic
    fun y(style: w24, direction: op1): w24 = TODO("C5")

    /** Calls a suspending one-argument function with the payload (startCoroutine-like adapter). */
    @JvmStatic
    fun l(handler: h11, payload: Any?, continuation: da0): Any? = TODO("C1")

    /** Pager: whether a fling with this velocity goes toward the earlier page (isScrollingForward). */
    @JvmStatic
    fun u(state: ho2, velocity: Float): Boolean = TODO("C4")

    /** Pager: the current page offset in pixels. */
    @JvmStatic
    fun o(state: ho2): Float = TODO("C4")
}
