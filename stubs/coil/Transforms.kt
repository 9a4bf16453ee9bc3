// Stand-ins for Coil 3 pieces InstallUtils' image transformation step and image loading use:
// ExecuteResult (ImageResult), Options (ImageOptions), BitmapImage (BitmapContent), the request
// and option extras keys, Precision, AsyncImagePainter.State and its Success, and the extras and
// cast helpers.
package unnamed

import android.content.Context
import android.graphics.Bitmap

data class ImageResult(val image: Any?, val sampled: Boolean, val source: Any?, val key: String?)

/**
 * Keeps only context, size, scale, precision and extras; Coil's Options also carries cache
 * policies and a disk cache key.
 */
class ImageOptions(val context: Context, val size: Any?, val scale: Any?, val precision: SizePrecision, val extras: Map<Any?, Any?> = emptyMap())

data class BitmapContent(val bitmap: Bitmap)

enum class SizePrecision { EXACT, INEXACT }

object RequestKeys {
    @JvmField
    val TRANSFORMATIONS: Any = os0(emptyList<Any>())

    @JvmField
    val TRANSFORM_NON_BITMAPS: Any = os0(false)
}

object OptionKeys {
    @JvmField
    val BITMAP_CONFIG: Any = os0(Bitmap.Config.ARGB_8888)
}

object BitmapConfigs {
    /** The configs a transformation accepts. */
    @JvmField
    val SUPPORTED: Array<Bitmap.Config> = arrayOf(Bitmap.Config.ARGB_8888, Bitmap.Config.RGBA_F16)
}

object ExtrasKit {
    fun fromRequest(request: RequestInfo, key: Any?): Any? = (request as LoadRequest).extras[key] ?: (key as os0).default

    fun fromOptions(options: ImageOptions, key: Any?): Any? = options.extras[key] ?: (key as os0).default

    /** A completed coroutine state, unboxed (no box is used here). */
    fun unboxState(state: Any?): Any? = state
}

object CastKit {
    fun fail(): Nothing = throw ClassCastException()
}

open class ImageLoadState

open class ImageLoadSuccess(val result: Any?) : ImageLoadState()
