/*
 * Tests of MultiTaskFunction, which picks a completion behaviour from a kind byte and is invoked
 * with the completion cause, null for a normal end. Each test wraps a target, runs one kind with a
 * null cause and with an exception, and checks the target's calls. An unlisted kind, 30, falls
 * through to closing a channel.
 */
package unnamed

import java.io.IOException
import java.util.concurrent.CancellationException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class CompletionHandlersTest {
    /**
     * The kind is narrowed to a Byte, and argument is passed as the completion cause.
     */
    private fun run(target: Any?, kind: Int, argument: Any?) = MultiTaskFunction(target, kind.toByte()).invoke(argument)

    @Test
    fun completionHandlers() { // kinds 0, 4, 6, 18, 24
        val resumed = ArrayList<Any?>()
        val task = object : ResumableTask {
            override fun resume(value: Any?) {
                resumed.add(value)
            }
        }
        run(task, 0, null)
        run(task, 0, null)
        // Two runs resume the task only once, with Unit.
        assertEquals(listOf<Any?>(kotlin.Unit), resumed)
        val registry = ScopeRegistry()
        val signals = ArrayList<Any?>()
        registry.closeSignal.subscribe { signals.add(it) }
        run(registry, 4, null)
        run(registry, 4, IOException())
        // One CLOSED signal, despite two runs: one normal and one failed.
        assertEquals(listOf<Any?>(SignalValues.CLOSED), signals)
        val calls = ArrayList<String>()
        run(ReleaseHandle { calls.add("release") }, 6, IOException())
        // The null cause reaches the callback as is, giving "finish null".
        run(CompletionHandle { calls.add("finish $it") }, 18, null)
        run(ClosableResource { calls.add("close") }, 24, null)
        assertEquals(listOf("release", "finish null", "close"), calls)
    }

    @Test
    fun engineJobEndsRequest() { // kind 5
        val calls = ArrayList<Any?>()
        val job = object : RequestJob {
            override fun cancel(cause: CancellationException?) {
                calls.add(cause)
            }

            override fun finish() {
                calls.add("finish")
            }
        }
        run(job, 5, null)
        val error = IOException("down")
        run(job, 5, error)
        // A null cause finishes the request.
        assertEquals("finish", calls[0])
        val cancel = calls[1] as CancellationException
        // A non-null cause cancels the request with "Engine failed", keeping the original error as
        // the cause.
        assertEquals("Engine failed", cancel.message)
        assertSame(error, cancel.cause)
    }

    @Test
    fun channelClosedOnceWithCause() { // default kind
        var closed = 0
        val closer = ChannelCloser { closed++ }
        // A normal end closes nothing.
        run(closer, 30, null)
        assertEquals(0, closed)
        val error = IOException("broken")
        run(closer, 30, error)
        run(closer, 30, CancellationException("later"))
        // The later cancellation is ignored, so the channel closes once.
        assertEquals(1, closed)
        // Two levels down: the close cause wraps a "broken" exception, which in turn wraps the
        // original error.
        val cause = closer.closeCause!!.cause!!
        assertEquals("broken", cause.message)
        assertSame(error, cause.cause)
        val direct = ChannelCloser { closed++ }
        val cancel = CancellationException("stop")
        run(direct, 30, cancel)
        // A CancellationException becomes the close cause's cause directly, without the extra
        // wrapper.
        assertSame(cancel, direct.closeCause!!.cause)
    }
}
