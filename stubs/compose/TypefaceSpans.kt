// Stand-ins for Compose ui-text internals used when a SpanStyle's font attributes become a span:
// SpanStyle (or3) with FontFamily (az0), FontWeight (a01), FontStyle (wz0), FontSynthesis (xz0);
// FontFamily.Resolver (bz0) and its TypefaceResult (k74, immutable j74); the typeface dirty tracker
// (vz); AndroidParagraphIntrinsics (d9) reached through the lambda holder c9; TypefaceSpan (dz0).
package unnamed

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/** FontFamily. */
interface az0

/** FontWeight; j is Normal (400). */
data class a01(@JvmField val a: Int) {
    companion object {
        @JvmField
        val j = a01(400)
    }
}

/** FontStyle (0 Normal, 1 Italic). */
data class wz0(@JvmField val a: Int)

/** FontSynthesis (65535 All). */
data class xz0(@JvmField val a: Int)

/** SpanStyle's font attributes. */
class or3(@JvmField val f: az0?, @JvmField val c: a01?, @JvmField val d: wz0?, @JvmField val e: xz0?)

/** TypefaceResult: a State of the typeface. */
interface k74 : State

/** TypefaceResult.Immutable: f is the typeface. */
class j74(@JvmField val f: Any?) : k74 {
    override val value: Any?
        get() = f
}

/** FontFamily.Resolver: b resolves (family, weight, style, synthesis). */
interface bz0 {
    fun b(family: az0?, weight: a01, style: Int, synthesis: Int): k74
}

/** TypefaceDirtyTracker: keeps a pending result (linked to the previous one) and its typeface i. */
class vz(@JvmField val result: k74, @JvmField val previous: vz?) {
    @JvmField
    val i: Any? = result.value
}

/** AndroidParagraphIntrinsics: j its resolver (bz0), o the last resolved-typeface tracker. */
class d9(@JvmField val j: Any?) {
    @JvmField
    var o: vz? = null
}

/** The lambda holder whose g is the paragraph intrinsics. */
class c9(@JvmField val g: Any?)

/** TypefaceSpan: sets the typeface on the paint when the text is measured and drawn. */
class dz0(@JvmField val typeface: Typeface, @JvmField val kind: Byte) : MetricAffectingSpan() {
    override fun updateMeasureState(paint: TextPaint) = apply(paint)

    override fun updateDrawState(paint: TextPaint) = apply(paint)

    private fun apply(paint: Paint) {
        paint.typeface = typeface
    }
}
