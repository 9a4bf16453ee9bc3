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

/** ViewportHint; one that is no AccessHint is ViewportHint.Initial. */
open class ViewportHint(
    val presentedItemsBefore: Int,
    val presentedItemsAfter: Int,
    val originalPageOffsetFirst: Int,
    val originalPageOffsetLast: Int,
) {
    fun presentedItemsBeyondAnchor(loadType: LoadType): Int = when (loadType) {
        LoadType.REFRESH -> throw IllegalArgumentException("Cannot get presentedItems for loadType: REFRESH")
        LoadType.PREPEND -> presentedItemsBefore
        LoadType.APPEND -> presentedItemsAfter
    }
}

/** ViewportHint.Access. */
open class AccessHint(before: Int, after: Int, offsetFirst: Int, offsetLast: Int) :
    ViewportHint(before, after, offsetFirst, offsetLast)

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
    fun shouldReplace(hint: ViewportHint, previous: ViewportHint?, loadType: LoadType): Boolean = when {
        previous == null -> true
        previous !is AccessHint && hint is AccessHint -> true
        hint !is AccessHint && previous is AccessHint -> false
        hint.originalPageOffsetFirst != previous.originalPageOffsetFirst -> true
        hint.originalPageOffsetLast != previous.originalPageOffsetLast -> true
        previous.presentedItemsBeyondAnchor(loadType) <= hint.presentedItemsBeyondAnchor(loadType) -> false
        else -> true
    }
}
