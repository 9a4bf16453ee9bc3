/*
 * Unwraps the error, passes it with the sources and request to processException, then returns the
 * unwrapped throwable.
 */
package unnamed

class ErrorHandlingCoroutine(
    val sources: List<Any?>,
    val kind: Byte,
) : suspend (RequestInfo, Throwable) -> Throwable {

    override suspend fun invoke(request: RequestInfo, error: Throwable): Throwable {
        val cancellation = unwrapCancellation(error)
        processException(sources, cancellation, request)
        return cancellation
    }
}
