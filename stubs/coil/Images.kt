// Stand-ins for Coil under decompiled names: ImageLoader (RequestExecutor), ImageRequest
// (LoadRequest), SuccessResult/ErrorResult (LoadSuccess/LoadFailure), AsyncImagePainter states
// (SuccessState/ErrorState) and Image.toPainter (toDisplayValue).
package unnamed

/** Coil ImageLoader.execute. */
interface RequestExecutor {
    suspend fun execute(request: LoadRequest): Any
}

/** Coil ImageRequest: what the image is shown on. */
class LoadRequest(@JvmField val target: Any?)

/** Coil SuccessResult: its image. */
class LoadSuccess(@JvmField val value: Any)

/** Coil ErrorResult: its image, if any. */
class LoadFailure(@JvmField val value: Any?)

/** AsyncImagePainter.State.Success: painter and result. */
data class SuccessState(val painter: Any?, val result: Any)

/** AsyncImagePainter.State.Error: painter and result. */
data class ErrorState(val painter: Any?, val result: Any)

/** Coil Image.toPainter. */
fun toDisplayValue(image: Any, target: Any?): Any? = TODO("D5")

/** Coil's Extras.Key with its default value. (HttpMethods) */
class os0(@JvmField val default: Any?)

/** Coil's NetworkHeaders; b is EMPTY. (HttpMethods) */
class we2 private constructor() {
    companion object {
        @JvmField
        val b = we2()
    }
}
