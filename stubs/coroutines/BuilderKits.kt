// Stand-ins for kotlinx.coroutines helpers that InstallUtils' launch, async and withContext use,
// under its names: startUndispatched, createCoroutineUnintercepted / intercepted /
// resumeCancellableWith, dispatcher failure handling, thread-context update and restore,
// Flow.buffer (over a flow { } block), the suspended marker (the real COROUTINE_SUSPENDED), sun.misc.Unsafe, the empty
// context holder (EmptyContext) and the hasCopyableElements fold.
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.resume

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.flow
import sun.misc.Unsafe

/**
 * The initial flag is ignored, and a throw from the block leaves this call. In kotlinx,
 * startCoroutineUndispatched catches it and resumes the completion with it.
 */
object StartKit {
    /** Runs the block in this thread with the task as its completion: its result, or the suspended marker. */
    fun startUndispatched(task: Any?, initial: Boolean, receiver: Any?, block: (Any?, Any?) -> Any?): Any? =
        block.invoke(receiver, task)
}

object ContinuationKit {
    @Suppress("UNCHECKED_CAST")
    fun createUnintercepted(completion: Any?, receiver: Any?, block: (Any?, Any?) -> Any?): Any? =
        (block as suspend Any?.() -> Any?).createCoroutineUnintercepted(receiver, completion as Continuation<Any?>)

    @Suppress("UNCHECKED_CAST")
    fun intercepted(continuation: Any?): Any? = (continuation as Continuation<Any?>).intercepted()

    /**
     * This is a plain resume, with no check that the job was cancelled first, unlike kotlinx
     * resumeCancellableWith.
     */
    @Suppress("UNCHECKED_CAST")
    fun resumeCancellable(continuation: Any?, value: Any?): Unit = (continuation as Continuation<Any?>).resume(value)
}

object FailureKit {
    /** dispatcherFailure: resume the task with the error, then throw it. */
    fun handle(task: Any?, error: Throwable): Nothing {
        (task as Continuation<*>).resumeWith(Result.failure(error))
        throw error
    }
}

object ThreadContextKit {
    /** The stand-in contexts carry no thread-context elements: nothing to set or restore. */
    fun update(context: kotlin.coroutines.CoroutineContext, countOrElement: Any?): Any? = null

    fun restore(context: kotlin.coroutines.CoroutineContext, oldState: Any?) {}
}

object FlowKit {
    /** Flow.buffer; a FlowFromBlock is first made the flow { } of its block. */
    fun buffer(flow: Any?, capacity: Int): Any? {
        val source = if (flow is FlowFromBlock) {
            flow<Any?> { suspendCoroutineUninterceptedOrReturn { (flow.block as (Any?, Any?) -> Any?).invoke(this, it) } }
        } else {
            flow as Flow<Any?>
        }
        return source.buffer(capacity)
    }
}

object SuspendMarker {
    @JvmField
    val COROUTINE_SUSPENDED: Any = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
}

object UnsafeHolder {
    @JvmField
    val unsafe: Unsafe = Unsafe::class.java.getDeclaredField("theUnsafe").let {
        it.isAccessible = true
        it.get(null) as Unsafe
    }
}

/** Kind 8: hasCopyableElements, the fold of withContext over the added context. */
class FoldLambdas(val kind: Byte) : (Any?, Any?) -> Any? {
    /** No stand-in element is a CopyableThreadContextElement. */
    override fun invoke(result: Any?, element: Any?): Any? = result
}
