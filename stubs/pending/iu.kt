// Pending (helper iu): names InstallUtils.kt uses that other helpers own: the composer and its
// restart scope and empty marker, the function shapes and Unit holder, coroutine machinery (jobs,
// continuations, segments, symbols, flows), and the app's install state, listing and database.
// Only the members InstallUtils calls; to be reconciled with the owners' declarations.
package unnamed

// ---- (a) composer: UiComposer = g21 = NodeHost = Scope; RestartScope = t13; EMPTY = k40.a

// ---- (a) function shapes (ZeroArgFunction = w01: b() is invoke) and the Unit holder

// ---- (b) coroutine machinery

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

/** kotlinx.coroutines.internal.Symbol. */
class SymbolToken(val symbol: String, val variant: Byte) {
    override fun toString() = "<$symbol>"
}

/** kotlinx.coroutines.internal.Segment (a ConcurrentLinkedListNode). */
abstract class Segment(@JvmField val id: Long) : LinkedNode() {
    abstract fun isRemoved(): Boolean

    abstract fun remove()
}

/** ConcurrentLinkedListNode: NEXT_OFFSET is the Unsafe offset of its next field. */
abstract class LinkedNode {
    companion object {
        @JvmField
        val NEXT_OFFSET: Long = 0L
    }
}

/** SafeFlow built from a block. */
class FlowFromBlock(val block: Any?, val variant: Byte)

// ---- (d) the app's install state, listing and database

class ListingItem

/** RoomDatabase: tracker() is its InvalidationTracker. */
open class DatabaseHandle {
    fun tracker(): Tracker = TODO("E1")

    class Tracker(val observer: Observer)

    class Observer(val viewTables: Map<String, Set<String>>, val tableIds: Map<String, Int>)
}
