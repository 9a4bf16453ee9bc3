/*
 * Writes every value emitted into the flow to sink, encoded by serializer's format and converted
 * to bytes in charset. It puts bufferSource.separator between consecutive values and flushes after
 * each one.
 */
package unnamed

import java.nio.charset.Charset
import kotlinx.coroutines.flow.FlowCollector

public class ChunkedEncoder(val sink: ByteSink, val bufferSource: BufferSource, val serializer: Serializer, val payload: KSerializer, val charset: Charset) : FlowCollector<Any?> {
    var chunkCount = 0

    /**
     * Writes the separator before every value but the first, then the encoded value, and flushes.
     */
    override suspend fun emit(value: Any?) {
        val current = chunkCount++
        if (current < 0) {
            throw ArithmeticException("Index overflow has happened")
        }
        // The first emit reads 0 and so writes no separator.
        if (current > 0) {
            sink.writeBytes(bufferSource.separator)
        }
        val encoded = encodeText(serializer.format.encode(payload, value), charset)
        sink.writeBytes(encoded)
        sink.flush()
    }
}
