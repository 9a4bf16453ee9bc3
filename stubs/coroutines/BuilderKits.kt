// Stand-ins for kotlinx.coroutines helpers that InstallUtils' launch, async and withContext use,
// under its names: startUndispatched, createCoroutineUnintercepted / intercepted /
// resumeCancellableWith, dispatcher failure handling, thread-context update and restore,
// Flow.buffer (over a flow { } block), the suspended marker (the real COROUTINE_SUSPENDED), sun.misc.Unsafe, the empty
// context holder (EmptyContext) and the hasCopyableElements fold.
package unnamed

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.flow
import sun.misc.Unsafe

object StartKit {
    fun startUndispatched(task: Any?, initial: Boolean, receiver: Any?, block: TwoArgFunction): Any? = TODO("B3")
}

object ContinuationKit {
    fun createUnintercepted(completion: Any?, receiver: Any?, block: TwoArgFunction): Any? = TODO("B3")

    fun intercepted(continuation: Any?): Any? = TODO("B3")

    fun resumeCancellable(continuation: Any?, value: Any?): Unit = TODO("B3")
}

object FailureKit {
    /** dispatcherFailure: resume the task with the error, then throw it. */
    fun handle(task: Any?, error: Throwable): Nothing = TODO("B3")
}

object ThreadContextKit {
    fun update(context: TaskContext, countOrElement: Any?): Any? = TODO("B3")

    fun restore(context: TaskContext, oldState: Any?): Unit = TODO("B3")
}

object FlowKit {
    /** Flow.buffer; a FlowFromBlock is first made the flow { } of its block. */
    fun buffer(flow: Any?, capacity: Int): Any? {
        val source = if (flow is FlowFromBlock) {
            flow<Any?> { suspendCoroutineUninterceptedOrReturn { (flow.block as BinaryFunction).invoke(this, it) } }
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

/** EmptyCoroutineContext as InstallUtils reads it (EmptyTaskContext.INSTANCE): EmptyContext. */
class EmptyTaskContext private constructor() {
    companion object {
        @JvmField
        val INSTANCE: TaskContext = EmptyContext
    }
}

/** Kind 8: hasCopyableElements, the fold of withContext over the added context. */
class FoldLambdas(val kind: Byte) : BinaryFunction {
    override fun invoke(result: Any?, element: Any?): Any? = TODO("B3")
}
