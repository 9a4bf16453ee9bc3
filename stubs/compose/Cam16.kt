// Stand-ins for Compose material3's colour utilities (CamUtils, Frame, Cam) as InstallUtils names
// them: ColorKit (sRGB linearization and the XYZ / CAM16 matrices; also holds the app's
// ComposableSingletons contents of the install controls), ViewingSetup (the default viewing
// conditions, computed as Frame.Default is) and ColorAppearance (a CAM16 colour).
package unnamed

object ColorKit {
    @JvmField
    val SRGB_TO_XYZ: Array<DoubleArray> = arrayOf(
        doubleArrayOf(0.41233895, 0.35762064, 0.18051042),
        doubleArrayOf(0.2126, 0.7152, 0.0722),
        doubleArrayOf(0.01932141, 0.11916382, 0.95034478),
    )

    @JvmField
    val XYZ_TO_CAM16RGB: Array<FloatArray> = arrayOf(
        floatArrayOf(0.401288f, 0.650173f, -0.051461f),
        floatArrayOf(-0.250268f, 1.204414f, 0.045854f),
        floatArrayOf(-0.002079f, 0.048952f, 0.953127f),
    )

    @JvmField
    val COMPACT_PROGRESS_CONTENT: ComposableBlock = ComposableBlock(-1, false, ContentLambdas(0))

    @JvmField
    val FULL_PROGRESS_CONTENT: ComposableBlock = ComposableBlock(-2, false, ContentLambdas(1))

    @JvmField
    val ACTION_ICON_CONTENT: ComposableBlock = ComposableBlock(-3, false, ContentLambdas(2))

    /** An sRGB component 0..255 to linear 0..100. */
    fun linearized(component: Int): Float {
        val normalized = component / 255.0f
        return if (normalized <= 0.04045f) {
            normalized / 12.92f * 100.0f
        } else {
            Math.pow(((normalized + 0.055f) / 1.055f).toDouble(), 2.4).toFloat() * 100.0f
        }
    }
}

/** A CAM16 colour: hue, chroma, J, J*, a*, b*. */
data class ColorAppearance(val hue: Float, val chroma: Float, val j: Float, val jstar: Float, val astar: Float, val bstar: Float)

/** CAM16 viewing conditions (Frame). */
class ViewingSetup(
    @JvmField val n: Float,
    @JvmField val aw: Float,
    @JvmField val nbb: Float,
    @JvmField val ncb: Float,
    @JvmField val surroundFactor: Float,
    @JvmField val nc: Float,
    @JvmField val rgbD: FloatArray,
    @JvmField val fl: Float,
    @JvmField val flRoot: Float,
    @JvmField val z: Float,
) {
    companion object {
        private fun yFromLstar(lstar: Float): Float =
            if (lstar > 8.0f) Math.pow((lstar + 16.0) / 116.0, 3.0).toFloat() * 100.0f else lstar / (24389.0f / 27.0f) * 100.0f

        /** sRGB-like conditions: D65 white, 200/pi * Y(L*50) lux, L*50 background, average surround. */
        @JvmField
        val DEFAULT: ViewingSetup = run {
            val white = floatArrayOf(95.047f, 100.0f, 108.883f)
            val adaptingLuminance = (200.0f / Math.PI.toFloat()) * yFromLstar(50.0f) / 100.0f
            val m = ColorKit.XYZ_TO_CAM16RGB
            val rW = white[0] * m[0][0] + white[1] * m[0][1] + white[2] * m[0][2]
            val gW = white[0] * m[1][0] + white[1] * m[1][1] + white[2] * m[1][2]
            val bW = white[0] * m[2][0] + white[1] * m[2][1] + white[2] * m[2][2]
            val f = 0.8f + 2.0f / 10.0f
            val c = if (f >= 0.9f) 0.59f + (0.69f - 0.59f) * ((f - 0.9f) * 10.0f) else 0.525f + (0.59f - 0.525f) * ((f - 0.8f) * 10.0f)
            var d = f * (1.0f - (1.0f / 3.6f) * Math.exp(((-adaptingLuminance - 42.0f) / 92.0f).toDouble()).toFloat())
            d = d.coerceIn(0.0f, 1.0f)
            val rgbD = floatArrayOf(d * (100.0f / rW) + 1.0f - d, d * (100.0f / gW) + 1.0f - d, d * (100.0f / bW) + 1.0f - d)
            val k = 1.0f / (5.0f * adaptingLuminance + 1.0f)
            val k4 = k * k * k * k
            val k4F = 1.0f - k4
            val fl = k4 * adaptingLuminance + 0.1f * k4F * k4F * Math.cbrt(5.0 * adaptingLuminance).toFloat()
            val n = yFromLstar(50.0f) / white[1]
            val z = 1.48f + Math.sqrt(n.toDouble()).toFloat()
            val nbb = 0.725f / Math.pow(n.toDouble(), 0.2).toFloat()
            val factors = floatArrayOf(
                Math.pow((fl * rgbD[0] * rW / 100.0f).toDouble(), 0.42).toFloat(),
                Math.pow((fl * rgbD[1] * gW / 100.0f).toDouble(), 0.42).toFloat(),
                Math.pow((fl * rgbD[2] * bW / 100.0f).toDouble(), 0.42).toFloat(),
            )
            val rgbA = FloatArray(3) { 400.0f * factors[it] / (factors[it] + 27.13f) }
            val aw = (2.0f * rgbA[0] + rgbA[1] + 0.05f * rgbA[2]) * nbb
            ViewingSetup(n, aw, nbb, nbb, c, f, rgbD, fl, Math.pow(fl.toDouble(), 0.25).toFloat(), z)
        }
    }
}
