/*
 * Drives the app's flow adapters and collectors with plain lists, single emit calls and toList,
 * then compares the recorded output. The cases cover scan-like and drop-while-like forwarding,
 * task bodies run through a flow or a channelFlow, collectors that index, filter or send to a
 * channel, a separator-writing encoder, and an error handler that unwraps a cancellation cause.
 * Everything runs inside runBlocking, so each emission is checked in order.
 */
package unnamed

import java.io.IOException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.yield
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.fail
import org.junit.Test

class FlowsAndCollectorsTest {
    /**
     * Assumes Int operands; it is the accumulator for the running-sum checks.
     */
    private val add: suspend (Any?, Any?) -> Any? = { a, b -> (a as Int) + (b as Int) }

    /**
     * Pushes the values into a FlowBridge one emit at a time and returns what it forwarded to the
     * recording downstream collector.
     */
    private suspend fun bridge(values: List<Int>, make: (FlowCollector<Any?>) -> FlowBridge): List<Any?> {
        val out = ArrayList<Any?>()
        val bridge = make(FlowCollector { out.add(it) })
        values.forEach { bridge.emit(it) }
        return out
    }

    @Test
    fun flowAdapterSources() = runBlocking {
        // A nested FlowAdapter passes its inner values through unchanged. An array source emits
        // each element, and a null source emits one null rather than nothing.
        assertEquals(listOf(1, 2), FlowAdapter(FlowAdapter(listOf(1, 2), 4), 0).toList())
        assertEquals(listOf("a", "b"), FlowAdapter(arrayOf<Any?>("a", "b"), 5).toList())
        assertEquals(listOf(null), FlowAdapter(null, 6).toList())
    }

    @Test
    fun flowBridgeOperators() = runBlocking {
        val sums = bridge(listOf(1, 2, 3)) {
            // The holder starts at NO_VALUE, so the first value passes through as it is: 1, 2, 3
            // gives 1, 1+2=3, 3+3=6.
            FlowBridge(ObjectHolder().apply { value = FlowSupport.NO_VALUE }, add, it, 1)
        }
        assertEquals(listOf(1, 3, 6), sums)
        val below3: suspend (Any?) -> Any? = { (it as Int) < 3 }
        // Values are dropped while they are below 3. The 5 ends the dropping for good, so the
        // later 1 also passes.
        assertEquals(listOf(5, 1), bridge(listOf(1, 2, 5, 1)) { FlowBridge(BooleanHolder(), it, below3, 3) })
        assertEquals(listOf(7), bridge(listOf(7)) { FlowBridge(it, EmptyContext) })
    }

    @Test
    fun suspendTaskBodies() = runBlocking {
        // Running the task with add scans 1, 2, 3 into the same 1, 3, 6 as the bridge.
        val running = SuspendTask(flowOf(1, 2, 3), add, null, 0)
        assertEquals(listOf(1, 3, 6), FlowAdapter(running, 8).toList())
        // Here the body receives the ChannelCollector and emits ten times each value, so 1, 2
        // becomes 10, 20.
        val tens: suspend (Any?, Any?) -> Any? = { sender, v -> (sender as ChannelCollector).emit((v as Int) * 10) }
        val body = SuspendTask(flowOf(1, 2), tens, null, 1) as suspend ProducerScope<Any?>.() -> Unit
        assertEquals(listOf(10, 20), channelFlow(body).toList())
        val failure = IOException("upstream")
        val seen = ArrayList<Any?>()
        try {
            // The upstream emits 1, yields and then throws. The 1 must already be collected, and
            // the exact IOException instance must come out without a wrapper.
            FlowAdapter(SuspendTask(flow { emit(1); yield(); throw failure }, add, null, 0), 8).collect { seen.add(it) }
            fail()
        } catch (e: IOException) {
            assertSame(failure, e)
        }
        assertEquals(listOf<Any?>(1), seen)
    }

    @Test
    fun filteringCollectorVariants() = runBlocking {
        val out = ArrayList<Any?>()
        val sink = object : FlowCollector<Any?> {
            override suspend fun emit(value: Any?) {
                out.add(value)
            }
        }
        val item = SourceItem()
        // With a last argument of 0, each item is wrapped in an IndexedItem that carries index 2.
        FilteringCollector(sink, 2, 0).emit(item)
        assertEquals(2, (out[0] as IndexedItem).index)
        assertSame(item, (out[0] as IndexedItem).item)
        val wanted = InstallStatus(3, 0, null, null)
        // With 1, only an InstallStatus whose first field is 3 is forwarded, as the same instance;
        // the one with 4 is dropped.
        FilteringCollector(sink, 3, 1).emit(InstallStatus(4, 0, null, null))
        FilteringCollector(sink, 3, 1).emit(wanted)
        assertEquals(2, out.size)
        assertSame(wanted, out[1])
        val channel = Channel<Any?>(1)
        // With 2, an IndexedValue is sent to the channel; a capacity of 1 lets the send finish
        // before receive.
        FilteringCollector(channel, 5, 2).emit("v")
        assertEquals(IndexedValue(5, "v"), channel.receive())
    }

    @Test
    fun chunkedEncoderWritesSeparatedValues() = runBlocking {
        val writes = ArrayList<String>()
        val sink = object : ByteSink {
            override suspend fun writeBytes(bytes: ByteArray) {
                writes.add(String(bytes))
            }

            override suspend fun flush() {
                writes.add("|")
            }
        }
        // The format ignores its serializer argument and only wraps the value in quotes.
        val format = object : TextFormat {
            override fun encode(serializer: KSerializer, value: Any?) = "\"$value\""
        }
        val payload = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(KSerializer::class.java)) { _, _, _ -> null } as KSerializer
        val encoder = ChunkedEncoder(sink, BufferSource(",".toByteArray()), Serializer(format), payload, Charsets.UTF_8)
        encoder.emit("a")
        encoder.emit("b")
        // The first value gets no separator. Every value is flushed after it is written, and every
        // later value is preceded by ",".
        assertEquals(listOf("\"a\"", "|", ",", "\"b\"", "|"), writes)
        // A negative count makes the next emit throw before it writes anything, as the unchanged
        // total of five writes confirms.
        encoder.chunkCount = Int.MIN_VALUE
        try {
            encoder.emit("c")
            fail()
        } catch (e: ArithmeticException) {
            assertEquals("Index overflow has happened", e.message)
        }
        assertEquals(5, writes.size)
    }

    @Test
    fun errorHandlingUnwrapsAndReports() = runBlocking {
        val cause = IOException("reset")
        val request = object : RequestInfo {}
        val seen = ArrayList<Any?>()
        val handler: suspend (Throwable, RequestInfo) -> Unit = { e, r -> seen.add(e); seen.add(r) }
        val wrapped = kotlinx.coroutines.CancellationException("cancelled", cause)
        // The handler receives the cause of the CancellationException together with the request,
        // and invoke returns that same cause.
        assertSame(cause, ErrorHandlingCoroutine(listOf(handler), 0).invoke(request, wrapped))
        assertEquals(listOf(cause, request), seen)
    }
}
