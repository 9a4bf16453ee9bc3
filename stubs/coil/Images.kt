// Stand-ins for Coil under decompiled names: ImageLoader (RequestExecutor), ImageRequest
// (LoadRequest), SuccessResult/ErrorResult (LoadSuccess/LoadFailure), AsyncImagePainter states
// (SuccessState/ErrorState) and Image.toPainter (toDisplayValue). The loader gets the bytes
// through the app's HTTP client and decodes them with BitmapFactory.
package unnamed

import android.graphics.BitmapFactory

/** Coil ImageLoader.execute. */
interface RequestExecutor {
    suspend fun execute(request: LoadRequest): Any
}

/** Coil ImageRequest: the image's URL, what it is shown on, and its extras. */
class LoadRequest(@JvmField val data: String, @JvmField val target: Any?, @JvmField val extras: Map<Any?, Any?> = emptyMap()) : RequestInfo

/** Coil ImageLoader over the app's client: a failed request or undecodable bytes give a LoadFailure. */
class ImageLoader(private val client: x71) : RequestExecutor {
    /**
     * Every call downloads and decodes again, since this stub has no memory or disk cache, unlike
     * Coil's loader.
     */
    override suspend fun execute(request: LoadRequest): Any {
        val response = try {
            client.send("GET", request.data)
        } catch (error: java.io.IOException) {
            // Failures carry no image and no throwable, while Coil's ErrorResult always holds the
            // throwable.
            return LoadFailure(null)
        }
        if (!response.status.isSuccessful()) return LoadFailure(null)
        val bytes = response.call().readBody(BodyType(ByteArray::class, null)) as ByteArray
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return LoadFailure(null)
        return LoadSuccess(BitmapContent(bitmap))
    }
}

/** Coil's SingletonImageLoader: the loader the app sets up over its client. */
object SingletonImageLoader {
    @JvmField
    var loader: RequestExecutor? = null
}

/** Coil SuccessResult: its image. */
class LoadSuccess(@JvmField val value: Any)

/** Coil ErrorResult: its image, if any. */
class LoadFailure(@JvmField val value: Any?)

/** AsyncImagePainter.State.Success: painter and result. */
data class SuccessState(val painter: Any?, val result: Any)

/** AsyncImagePainter.State.Error: painter and result. */
data class ErrorState(val painter: Any?, val result: Any)

/** Coil Image.toPainter: a bitmap image shows its bitmap. */
fun toDisplayValue(image: Any, target: Any?): Any? = if (image is BitmapContent) image.bitmap else image

/** Coil's Extras.Key with its default value. (HttpMethods) */
class os0(@JvmField val default: Any?)

/** Coil's NetworkHeaders; b is EMPTY. (HttpMethods) */
class we2 private constructor() {
    companion object {
        @JvmField
        val b = we2()
    }
}
