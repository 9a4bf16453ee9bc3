// Stand-ins for androidx.paging's viewport hints and HintHandler (its state, the per-direction
// hint flows and shouldPrioritizeOver) under the names the decompiled files use.
package unnamed

import java.util.concurrent.locks.ReentrantLock
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

/** LoadType. */
enum class LoadType {
    REFRESH,
    PREPEND,
    APPEND,
}

/** ViewportHint. */
open class ViewportHint

/** ViewportHint.Access. */
open class AccessHint : ViewportHint()

/** HintHandler: its state. */
class HintTracker {
    @JvmField
    val state: Any = HintState()
}

/** The owner of a HintHandler. */
class HintHolder {
    @JvmField
    val tracker = HintTracker()
}

/** HintHandler.State: the last access hint and the flows of prepend and append hints. */
class HintState {
    @JvmField
    val lock: Any = ReentrantLock()

    @JvmField
    var lastAccessHint: AccessHint? = null

    @JvmField
    val prependHint: Any = HintFlow()

    @JvmField
    val appendHint: Any = HintFlow()
}

/** HintFlow: the current hint, replayed to a collector. */
class HintFlow {
    @JvmField
    var current: Any? = null

    @JvmField
    val flow = MutableSharedFlow<ViewportHint>(1, 0, BufferOverflow.DROP_OLDEST)

    fun emit(hint: ViewportHint) {
        current = hint
        flow.tryEmit(hint)
    }
}

object HintRules {
    /** ViewportHint.shouldPrioritizeOver(previous, loadType). */
    @JvmStatic
    fun shouldReplace(hint: ViewportHint, previous: ViewportHint?, loadType: LoadType): Boolean = TODO("E3")
}
