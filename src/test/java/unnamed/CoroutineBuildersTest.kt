/*
 * Robolectric tests of the coroutine helpers. startCoroutineDefault must run a block with its task
 * as receiver. withContextSuspend must dispatch a block to another context. findOrCreateSegment
 * must create and link missing segments and stop at a closed one. runExclusively must let a higher
 * MutatorGuard priority cancel a lower one and refuse a lower one. observeAnimatorScale must emit
 * the global animator scale per signal and unregister its observer on cancellation.
 */
package unnamed

import android.database.ContentObserver
import android.provider.Settings
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CoroutineBuildersTest {
    private class Node(id: Long) : Segment(id) {
        /**
         * Never removed, so the segment walk never skips a node.
         */
        override fun isRemoved() = false

        override fun remove() {}
    }

    @Test
    fun startCoroutineRunsBlockInScope() = runBlocking {
        val done = CompletableDeferred<Any?>()
        val body: suspend CoroutineScope.() -> Unit = { yield(); done.complete(this) }
        // Turns the suspend lambda into a plain two-argument function that takes the receiver and
        // the continuation.
        val block = object : (Any?, Any?) -> Any? {
            override fun invoke(receiver: Any?, continuation: Any?) = (body as (Any?, Any?) -> Any?)(receiver, continuation)
        }
        val task = InstallUtils.startCoroutineDefault(this, RealContext(Dispatchers.IO), null, block, 2)
        // The body's receiver is the task that the call returned.
        assertSame(task, done.await())
        task.job.join()
        assertFalse(task.isActive())
    }

    @Test
    fun withContextSuspendDispatches() = runBlocking {
        val block = object : (Any?, Any?) -> Any? {
            override fun invoke(receiver: Any?, continuation: Any?) = (receiver is CoroutineScope) to Thread.currentThread().name
        }
        // The helper may return a value at once or resume the intercepted continuation later; both
        // yield the result.
        val result = suspendCoroutineUninterceptedOrReturn<Any?> { cont ->
            InstallUtils.withContextSuspend(RealContext(Dispatchers.IO), block, object : TaskContinuation, Continuation<Any?> by cont.intercepted() {})
        } as Pair<*, *>
        assertEquals(true, result.first)
        // Threads of Dispatchers.IO carry the DefaultDispatcher name, which shows the block ran
        // there.
        assertTrue(result.second.toString().startsWith("DefaultDispatcher"))
    }

    @Test
    fun findOrCreateSegmentLinksAndStopsAtClosed() {
        val first = Node(0)
        val create = object : (Any?, Any?) -> Any? {
            override fun invoke(id: Any?, previous: Any?): Any? = Node(id as Long)
        }
        // Starting from id 0 and asking for 2 creates 1 and 2 and links them in order.
        val found = InstallUtils.findOrCreateSegment(first, 2, create) as Node
        assertEquals(2L, found.id)
        assertEquals(1L, (first.next as Node).id)
        // A second search returns the existing segment.
        assertSame(found, InstallUtils.findOrCreateSegment(first, 2, create))
        found.next = InstallUtils.CLOSED_TOKEN
        // A search that reaches the closed token returns the token, not a new segment.
        assertSame(InstallUtils.CLOSED_TOKEN, InstallUtils.findOrCreateSegment(first, 5, create))
    }

    @Test
    fun runExclusivelyHigherPriorityTakesOver() = runBlocking {
        val guard = MutatorGuard()
        val started = CompletableDeferred<Unit>()
        val low = launch {
            runExclusively(MutationPriority.Default, guard) { started.complete(Unit); awaitCancellation() }
        }
        started.await()
        var result: Any? = null
        // UserInput outranks Default, so the low mutation is cancelled and the new one runs.
        launch { result = runExclusively(MutationPriority.UserInput, guard) { "high" } }.join()
        assertTrue(low.isCancelled)
        assertEquals("high", result)
        // The owner is cleared once the mutation finishes.
        assertEquals(null, guard.currentOwner.get())
        val holding = CompletableDeferred<Unit>()
        val high = launch { runExclusively(MutationPriority.PreventUserInput, guard) { holding.complete(Unit); awaitCancellation() } }
        holding.await()
        try {
            // UserInput is below PreventUserInput, so this call throws instead of taking over.
            runExclusively(MutationPriority.UserInput, guard) { "lower" }
            throw AssertionError()
        } catch (e: CancellationException) {
            assertEquals("Current mutation had a higher priority", e.message)
        }
        // The holder waits forever, so it must be cancelled for runBlocking to finish.
        high.cancel()
    }

    @Test
    fun observeAnimatorScaleEmitsUntilCancelled() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val resolver = context.contentResolver
        val uri = Settings.Global.getUriFor("animator_duration_scale")
        val observer = object : ContentObserver(null) {}
        val signals = Channel<Unit>(Channel.UNLIMITED)
        val scales = Channel<Float>(Channel.UNLIMITED)
        val job = launch { observeAnimatorScale(resolver, uri, observer, signals, context, FlowCollector { scales.send(it) }) }
        signals.send(Unit)
        // The first signal reads the default scale, 1.0.
        assertEquals(1.0f, scales.receive())
        Settings.Global.putFloat(resolver, "animator_duration_scale", 0.5f)
        signals.send(Unit)
        assertEquals(0.5f, scales.receive())
        // Exactly one observer is registered while observing.
        assertEquals(1, shadowOf(resolver).getContentObservers(uri).size)
        job.cancel()
        job.join()
        // Cancellation unregisters the observer.
        assertTrue(shadowOf(resolver).getContentObservers(uri).isEmpty())
    }
}
