// SuspendLambda is internal to the standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Two-argument suspend body over an upstream flow. Kind 0 takes a [FlowCollector],
 * any other kind takes a [ProducerScope].
 */
internal class SuspendTask(
    private val flow: Flow<Any?>,
    private val argument: suspend (Any?, Any?) -> Any?,
    completion: Continuation<Any?>?,
    private val kind: Byte
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    /**
     * False on the first entry, which starts collecting; true on every later resume, which only
     * finishes.
     */
    private var started: Boolean = false
    /**
     * Receiver given to create: a FlowCollector for kind 0, a ProducerScope for any other kind.
     */
    private var scope: Any? = null

    /**
     * Builds a fresh task bound to p1 and starts it at once with Unit; p2 is the caller's
     * continuation.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (kind.toInt()) {
            0 -> (create(p1 as FlowCollector<Any?>, p2 as Continuation<*>) as SuspendTask).invokeSuspend(Result.success<Any?>(Unit))
            else -> (create(p1 as ProducerScope<Any?>, p2 as Continuation<*>) as SuspendTask).invokeSuspend(Result.success<Any?>(Unit))
        }
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return when (kind.toInt()) {
            // Copies get kind 0 or 1 only, so a task built with kind 5 yields a kind 1 copy that
            // takes the same branch.
            0 -> SuspendTask(flow, argument, completion as Continuation<Any?>, 0).also { it.scope = value }
            else -> SuspendTask(flow, argument, completion as Continuation<Any?>, 1).also { it.scope = value }
        }
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        when (kind.toInt()) {
            0 -> {
                // On a resume, getOrThrow rethrows a failure from the upstream collection;
                // otherwise the task completes with Unit.
                if (started) {
                    if (started) {
                        result.getOrThrow()
                    } else {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                } else {
                    result.getOrThrow()
                    val sink = scope as FlowCollector<Any?>
                    val state = Ref.ObjectRef<Any?>()
                    // The holder starts at FlowSupport.NO_VALUE and is shared with
                    // TransformCollector, which also receives argument and the downstream sink.
                    state.element = FlowSupport.NO_VALUE
                    val collector = TransformCollector(state, argument, sink, 1)
                    // Set before collection starts, so a resume after suspension takes the first
                    // branch and does not collect a second time.
                    started = true
                    // Runs the upstream collection with this task as its continuation.
                    val collect: suspend () -> Any? = { flow.collect(collector) }
                    // If collection suspends, COROUTINE_SUSPENDED is returned and the upstream
                    // later resumes this task; a synchronous finish falls through to Unit.
                    if (collect.startCoroutineUninterceptedOrReturn(this) == suspended) {
                        return suspended
                    }
                }
                return Unit
            }
            else -> {
                if (started) {
                    if (started) {
                        result.getOrThrow()
                    } else {
                        throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                    }
                } else {
                    result.getOrThrow()
                    val sink = scope as ProducerScope<Any?>
                    // Values are forwarded into the producer scope, and CollectTask pairs argument
                    // with that sender for collectWith.
                    val sender = ChannelCollector(sink)
                    val block = CollectTask(argument, sender, null, 12)
                    started = true
                    // Runs the upstream collection with this task as its continuation.
                    val collect: suspend () -> Any? = { collectWith(flow, block) }
                    // Same suspension handling as kind 0: suspend and wait to be resumed, or
                    // return Unit if collection finished without suspending.
                    if (collect.startCoroutineUninterceptedOrReturn(this) == suspended) {
                        return suspended
                    }
                }
                return Unit
            }
        }
    }
}
