// Stand-ins for Ktor client internals under decompiled names: the byte write channel (ByteSink),
// the streaming converter's separator holder and format, String.toByteArray(charset), the
// HttpRequest (RequestInfo) and HttpCallValidator's exception helpers.
package unnamed

import java.nio.charset.Charset
import kotlin.coroutines.cancellation.CancellationException

/** Ktor ByteWriteChannel: writeFully and flush. */
interface ByteSink {
    suspend fun writeBytes(bytes: ByteArray)

    suspend fun flush()
}

/** Holds the separator bytes written between streamed values. */
class BufferSource(@JvmField val separator: ByteArray)

/** The converter's text format (kotlinx StringFormat.encodeToString). */
interface TextFormat {
    fun encode(serializer: KSerializer, value: Any?): String
}

/** The serialization converter: its format. */
class Serializer(@JvmField val format: TextFormat)

/** Ktor io String.toByteArray(charset). */
fun encodeText(text: String, charset: Charset): ByteArray = text.toByteArray(charset)

/** Ktor HttpRequest. */
interface RequestInfo

/** Ktor unwrapCancellationException: strips CancellationException wrappers. */
fun unwrapCancellation(error: Throwable): Throwable {
    var exception = error
    while (exception is CancellationException) {
        if (exception == exception.cause) return error
        exception = exception.cause ?: return exception
    }
    return exception
}

/** HttpCallValidator.processException: hands the cause and request to each call-exception handler. */
@Suppress("UNCHECKED_CAST")
suspend fun processException(handlers: List<Any?>, cause: Throwable, request: RequestInfo) {
    for (handler in handlers) {
        (handler as suspend (Throwable, RequestInfo) -> Unit)(cause, request)
    }
}
