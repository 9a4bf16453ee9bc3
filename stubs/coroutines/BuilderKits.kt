// Stand-ins for kotlinx.coroutines helpers that InstallUtils' launch, async and withContext use,
// under its names: startUndispatched, createCoroutineUnintercepted / intercepted /
// resumeCancellableWith, dispatcher failure handling, thread-context update and restore,
// Flow.buffer, the suspended marker (the real COROUTINE_SUSPENDED), sun.misc.Unsafe, the empty
// context holder (EmptyContext) and the hasCopyableElements fold.
package unnamed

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
    fun buffer(flow: Any?, capacity: Int): Any? = TODO("E1")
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
