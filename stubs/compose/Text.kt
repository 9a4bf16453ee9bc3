// Stand-ins for Compose text internals under their obfuscated names: AnnotatedString (ae),
// TextStyle (w24), FontFamily.Resolver (zy0), MultiParagraphIntrinsics (zj) and the merged static
// holder c02 (here its TextStyle.resolveDefaults).
package unnamed

import kotlin.coroutines.Continuation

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
    /** hasStaleResolvedFonts: true when a font it resolved has since changed; this stand-in resolves none. */
    fun b(): Boolean = false
}

object c02 {
    /** resolveDefaults: the style with every unset attribute filled for the direction (w24 carries none here). */
    @JvmStatic
    fun y(style: w24, direction: op1): w24 = style

    /** Calls the one-argument handler with the payload and returns its result (it does not suspend). */
    @JvmStatic
    fun l(handler: (Any?) -> Any?, payload: Any?, continuation: Continuation<*>): Any? = handler.invoke(payload)

    /** Pager: isScrollingForward, a drag toward the next page (negative delta). */
    @JvmStatic
    fun u(state: ho2, velocity: Float): Boolean = o(state) < 0f

    /** Pager: dragGestureDelta, the drag in pixels since the gesture began. */
    @JvmStatic
    fun o(state: ho2): Float = state.dragDelta
}

/** A function the text node keeps (onChange) or computes with. */
interface Transform : (Any?) -> Any?

class SpanStyleData(
    @JvmField val text: Any?,
    @JvmField val style: Any?,
    @JvmField val color: Any?,
    @JvmField val fontSize: Any?,
    @JvmField val fontWeight: Any?,
    @JvmField val fontStyle: Any?,
    @JvmField val letterSpacing: Any?,
    @JvmField val baselineShift: Any?,
    @JvmField val textDecoration: Any?,
    @JvmField val fontFeature: Any?,
)

class AnnotatedSpan(@JvmField val style: SpanStyleData, @JvmField val text: Any?, @JvmField val offset: Any?)

object ColorValue {
    /** Color.Unspecified. */
    const val DEFAULT_COLOR: Long = 16L
}

object SpanStyles {
    @JvmStatic
    fun create(style: Any?, color: Long, fontSize: Long, letterSpacing: Long, flags: Int, lineHeight: Long, mask: Int): Any? = style
}

class TextDefaults {
    companion object {
        @JvmField
        val DEFAULT = TextDefaults()
    }
}

class TextLayout(
    @JvmField var text: AnnotatedText?,
    style: Any?,
    density: Any?,
    fontResolver: Any?,
    softWrap: Boolean,
    maxLines: Int,
    minLines: Int,
    defaults: TextDefaults?,
) {
    @JvmField
    var annotated: AnnotatedSpan? = null

    @JvmField
    var layoutDirection: Any? = null

    fun attach(value: Any?) {
        layoutDirection = value
    }

    fun update(
        text: AnnotatedText?,
        style: Any?,
        density: Any?,
        fontResolver: Any?,
        softWrap: Boolean,
        maxLines: Int,
        minLines: Int,
        defaults: TextDefaults?,
    ) {
        this.text = text
        annotated = null
    }
}

class TextLayoutHolder(@JvmField val context: Any?, @JvmField var text: AnnotatedText?) {
    @JvmField
    var layout: TextLayout? = null

    @JvmField
    var visible: Boolean = false
}

class TextFieldState {
    @JvmField
    var textStyle: Any? = null

    @JvmField
    var layoutHolder: TextLayoutHolder? = null

    @JvmField
    var context: Any? = null

    @JvmField
    var density: Any? = null

    @JvmField
    var fontResolver: Any? = null

    @JvmField
    var softWrap: Boolean = true

    @JvmField
    var maxLines: Int = Int.MAX_VALUE

    @JvmField
    var minLines: Int = 1

    @JvmField
    var onChange: Transform? = null

    /** The layout of the text itself. */
    @JvmField
    var layout: TextLayout? = null

    /** The layout shown: the substitution's while it is visible, else the text's. */
    fun getSnapshot(): TextLayout = layoutHolder?.takeIf { it.visible }?.layout ?: layout!!
}

object Layouts {
    @JvmStatic
    fun invalidate(owner: TextFieldState) {}
}

object Render {
    @JvmStatic
    fun schedule(owner: TextFieldState) {}
}
