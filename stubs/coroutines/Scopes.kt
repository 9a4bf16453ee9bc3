// Stand-ins for kotlinx.coroutines helpers under invented names: coroutineScope (handing on to the
// real one), the AbortFlowException of collectWhile with its owner, and the suspend lambda that
// collects under such an abort.
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

object Scopes {
    /** coroutineScope: runs the block in a child scope and returns its result. */
    @JvmStatic
    suspend fun withScope(block: suspend (CoroutineScope) -> Any?): Any? = coroutineScope { block(this) }
}

/** AbortFlowException: stops a collection early; only its owner absorbs it. */
class AbortException(@JvmField val owner: Any) : CancellationException("Flow was aborted, no more elements needed")

/** The action a collectWhile-style run performs; it may stop early by throwing an AbortException of its owner. */
interface ResendEmailAction {
    suspend fun run(owner: Any)
}

/** The suspend lambda a holder runs in a scope, collecting until its action aborts. */
class ScopedTask(
    @JvmField val holder: MultiTypeHolder,
    @JvmField val action: ResendEmailAction,
    completion: Continuation<*>?,
    @JvmField val kind: Byte,
) : suspend (CoroutineScope) -> Any? {
    /**
     * No AbortException is caught here, so one thrown by the action leaves this lambda and the
     * enclosing scope.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? = action.run(holder)
}
