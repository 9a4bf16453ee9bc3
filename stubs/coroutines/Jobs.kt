// Stand-ins for kotlinx.coroutines Job and CoroutineScope under their decompiled names. Job,
// CoroutineJob, CoroutineTask and LaunchedTask are views of one thing, implemented once by
// StandaloneTask (kotlinx StandaloneCoroutine), which hands on to a real kotlinx Job. TaskScope is
// the real CoroutineScope; LaunchScope (named from Java) is a CoroutineScope too.
package unnamed

import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.CancellationException

interface Job {
    fun cancel(cause: CancellationException?)

    fun isActive(): Boolean
}

interface CoroutineJob : Job

interface CoroutineTask : CoroutineJob

interface LaunchedTask : CoroutineTask

/** kotlinx CoroutineStart. */
typealias StartMode = kotlinx.coroutines.CoroutineStart

/** kotlinx StandaloneCoroutine: a coroutine whose job is a real kotlinx Job. */
open class StandaloneTask(@JvmField val context: TaskContext, active: Boolean) : LaunchedTask {
    @JvmField
    val job: kotlinx.coroutines.Job = kotlinx.coroutines.Job()

    override fun cancel(cause: CancellationException?) = job.cancel(cause)

    override fun isActive(): Boolean = job.isActive

    fun start(mode: StartMode?, receiver: Any?, block: Any?): Unit = TODO("B3")
}

/** kotlinx LazyStandaloneCoroutine. */
open class LazyTask(context: TaskContext, @JvmField val block: Any?) : StandaloneTask(context, false)

/** kotlinx DeferredCoroutine. */
open class DeferredTask(context: TaskContext, active: Boolean) : StandaloneTask(context, active)

/** kotlinx CoroutineScope. */
typealias TaskScope = CoroutineScope

/** kotlinx CoroutineScope as Java files in unnamed name it. */
interface CoroutineScope : kotlinx.coroutines.CoroutineScope

/** A CoroutineScope named from Java: hands on to a real scope. */
class LaunchScope(scope: CoroutineScope) : CoroutineScope by scope

/** launch(scope, context, start, block) with its defaults mask. */
object TaskLauncher {
    @JvmStatic
    fun launch(scope: LaunchScope, context: Any?, start: Any?, block: Any, mask: Int): LaunchedTask = TODO("B3")
}

/** JobImpl / CompletableDeferredImpl. */
open class CompletableTask(active: Boolean) {
    fun initParent(parent: Any?): Unit = TODO("B3")
}

/** Continuation. */
interface TaskContinuation {
    fun context(): TaskContext
}

/** ScopeCoroutine. */
open class ScopeTask(continuation: TaskContinuation, context: TaskContext)

/** DispatchedCoroutine (its decision field is read through Unsafe). */
open class DispatchedTask(continuation: TaskContinuation, context: TaskContext) {
    fun state(): Any? = TODO("B3")

    companion object {
        @JvmField
        val DECISION_OFFSET: Long = 0L
    }
}

/** UndispatchedCoroutine. */
open class UndispatchedTask(continuation: TaskContinuation, @JvmField val context: TaskContext)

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
