// Stand-ins for kotlinx.coroutines Job under its decompiled name, implemented by StandaloneTask
// (kotlinx StandaloneCoroutine), which hands on to a real kotlinx Job. RealContext carries a real kotlin
// CoroutineContext inside the stand-in one; the withContext tasks resume the caller.
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

interface Job {
    fun cancel(cause: CancellationException?)

    fun isActive(): Boolean
}

/** kotlinx StandaloneCoroutine: a coroutine whose job is a real kotlinx Job. */
open class StandaloneTask(@JvmField val context: CoroutineContext, active: Boolean) : Job, CoroutineScope {
    /** The real coroutine once started. */
    @JvmField
    var job: kotlinx.coroutines.Job = kotlinx.coroutines.Job()

    override val coroutineContext get() = realContextOf(context) + job

    override fun cancel(cause: CancellationException?) = job.cancel(cause)

    override fun isActive(): Boolean = job.isActive

    /** Launches the block (receiver, continuation) as a real coroutine in the task's context. */
    fun start(mode: CoroutineStart?, receiver: Any?, block: Any?) {
        job = CoroutineScope(realContextOf(context)).launch(start = mode ?: CoroutineStart.DEFAULT) {
            suspendCoroutineUninterceptedOrReturn<Any?> { (block as (Any?, Any?) -> Any?).invoke(receiver, it) }
        }
    }
}

/** A real kotlin CoroutineContext carried in the stand-in context as one element. */
class RealContext(@JvmField val real: kotlin.coroutines.CoroutineContext) : Element {
    override fun getKey(): Key = KEY

    /** The interceptor key answers the real dispatcher, so two contexts compare by it. */
    override fun get(key: Key): Element? =
        if (key === SharedConstants.INTERCEPTOR_KEY) real[ContinuationInterceptor]?.let { RealContext(it) }
        else ContextElements.get(this, key)

    override fun fold(operation: (Any?, Any?) -> Any?, initial: Any?): Any? = operation(initial, this)

    override fun minusKey(key: Key): CoroutineContext = ContextElements.minusKey(this, key)

    /** Two real contexts merge as kotlin's plus does. */
    override fun plus(context: CoroutineContext): CoroutineContext {
        val added = context.get(KEY) as RealContext? ?: return ContextElements.plus(this, context)
        return context.minusKey(KEY).plus(RealContext(real + added.real))
    }

    override fun equals(other: Any?) = other is RealContext && other.real == real

    override fun hashCode() = real.hashCode()

    companion object {
        @JvmField
        val KEY: Key = KeyToken(1)
    }
}

/** The real context a stand-in context carries (empty if none). */
fun realContextOf(context: CoroutineContext?): kotlin.coroutines.CoroutineContext =
    (context?.get(RealContext.KEY) as RealContext?)?.real ?: EmptyCoroutineContext

/** kotlinx LazyStandaloneCoroutine. */
open class LazyTask(context: CoroutineContext, @JvmField val block: Any?) : StandaloneTask(context, false)

/** kotlinx DeferredCoroutine. */
open class DeferredTask(context: CoroutineContext, active: Boolean) : StandaloneTask(context, active)

/** launch(scope, context, start, block) with its defaults mask. */
object TaskLauncher {
    @JvmStatic
    fun launch(scope: CoroutineScope, context: Any?, start: Any?, block: Any, mask: Int): Job =
        InstallUtils.startCoroutineDefault(scope, context as CoroutineContext?, start as CoroutineStart?, block as (Any?, Any?) -> Any?, mask)
}

/** JobImpl / CompletableDeferredImpl. */
open class CompletableTask(active: Boolean) {
    @JvmField
    var job: kotlinx.coroutines.CompletableJob = kotlinx.coroutines.Job()

    /** A real Job made a child of the parent job, if any. */
    fun initParent(parent: Any?) {
        job = kotlinx.coroutines.Job(parent as kotlinx.coroutines.Job?)
    }
}

/** Continuation: its stand-in context carries the real one. */
interface TaskContinuation : Continuation<Any?> {
    fun context(): CoroutineContext = RealContext(context)
}

/** ScopeCoroutine: a scope in the new context that resumes the caller with the block's result. */
open class ScopeTask(@JvmField val continuation: TaskContinuation, context: CoroutineContext) : Continuation<Any?>, CoroutineScope {
    override val context = realContextOf(context)

    override val coroutineContext get() = context

    override fun resumeWith(result: Result<Any?>) = continuation.resumeWith(result)
}

/** DispatchedCoroutine (its decision field is read through Unsafe: 0 undecided, 1 suspended, 2 resumed). */
open class DispatchedTask(continuation: TaskContinuation, context: CoroutineContext) : ScopeTask(continuation, context) {
    @Volatile
    @JvmField
    var decision: Int = 0

    private var result: Any? = null

    fun state(): Any? = result

    override fun resumeWith(result: Result<Any?>) {
        this.result = result.fold({ it }, { CompletedFailure(it) })
        while (true) {
            if (decision == 1) return continuation.intercepted().resumeWith(result)
            if (UnsafeHolder.unsafe.compareAndSwapInt(this, DECISION_OFFSET, 0, 2)) return
        }
    }

    companion object {
        @JvmField
        val DECISION_OFFSET: Long = UnsafeHolder.unsafe.objectFieldOffset(DispatchedTask::class.java.getDeclaredField("decision"))
    }
}

/** UndispatchedCoroutine. */
open class UndispatchedTask(continuation: TaskContinuation, context: CoroutineContext) : ScopeTask(continuation, context)

/** CompletedExceptionally. */
open class CompletedFailure(@JvmField val cause: Throwable)

object CancellationFactory {
    /** kotlinx.coroutines CancellationException(message, cause). */
    @JvmStatic
    fun create(message: String?, cause: Throwable?): CancellationException =
        CancellationException(message).also { it.initCause(cause) }
}

/** A CompletableJob: cancel(cause) and complete(). */
interface RequestJob {
    fun cancel(cause: CancellationException?)

    fun finish()
}

/** A continuation resumed with a value (kind 0). */
interface Resumable {
    fun resume(value: Any?)
}

interface ResumableTask : Resumable
