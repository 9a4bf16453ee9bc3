// Pending (helper iu): names InstallUtils.kt uses that other helpers own: the composer and its
// restart scope and empty marker, the function shapes and Unit holder, coroutine machinery (jobs,
// continuations, segments, symbols, flows), and the app's install state, listing and database.
// Only the members InstallUtils calls; to be reconciled with the owners' declarations.
package unnamed

// ---- (a) composer: UiComposer = g21 = NodeHost = Scope; RestartScope = t13; EMPTY = k40.a
open class UiComposer {
    val inserting: Boolean
        get() = TODO("C1")

    val compoundKeyHash: Long
        get() = TODO("C1")

    fun startRestartGroup(key: Int): UiComposer = TODO("C1")

    fun endRestartGroup(): RestartScope? = TODO("C1")

    fun startReplaceGroup(key: Int): Unit = TODO("C1")

    fun endGroup(node: Boolean): Unit = TODO("C1")

    fun skipToGroupEnd(): Unit = TODO("C1")

    fun shouldExecute(parametersChanged: Int, flags: Boolean): Boolean = TODO("C1")

    fun changed(value: Any?): Boolean = TODO("C1")

    fun changedInstance(value: Any?): Boolean = TODO("C1")

    fun changedInt(value: Int): Boolean = TODO("C1")

    fun changedBoolean(value: Boolean): Boolean = TODO("C1")

    fun changedFloat(value: Float): Boolean = TODO("C1")

    fun rememberedValue(): Any? = TODO("C1")

    fun updateRememberedValue(value: Any?): Unit = TODO("C1")

    fun consume(local: Any?): Any? = TODO("C1")

    fun currentLocals(): Any? = TODO("C1")

    fun startNode(): Unit = TODO("C1")

    fun createNode(factory: Any?): Unit = TODO("C1")

    fun useNode(): Unit = TODO("C1")
}

class RestartScope {
    var updateBlock: Function2<Any?, Any?, Any?>? = null
}

object ComposerSentinels {
    @JvmField
    val EMPTY: Any = Any()
}

// ---- (a) function shapes (ZeroArgFunction = w01: b() is invoke) and the Unit holder
fun interface ZeroArgFunction : () -> Any? {
    fun b(): Any?

    override fun invoke(): Any? = b()
}

interface OneArgFunction : (Any?) -> Any?

typealias TwoArgFunction = BinaryFunction

class UnitValue private constructor() {
    companion object {
        @JvmField
        val INSTANCE: Unit = Unit
    }
}

// ---- (b) coroutine machinery
typealias TaskScope = kotlinx.coroutines.CoroutineScope

typealias StartMode = kotlinx.coroutines.CoroutineStart

open class StandaloneTask(@JvmField val context: TaskContext, active: Boolean) {
    fun start(mode: StartMode, receiver: Any?, block: Any?): Unit = TODO("B3")
}

open class LazyTask(context: TaskContext, block: Any?) : StandaloneTask(context, false)

open class DeferredTask(context: TaskContext, active: Boolean) : StandaloneTask(context, active)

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

/** Flow.map. */
class MappedFlow(val flow: Any?, val db: Any?, val transform: Any?, val variant: Byte)

// ---- (d) the app's install state, listing and database
abstract class InstallState

class NotInstalledState private constructor() : InstallState() {
    companion object {
        @JvmField
        val INSTANCE = NotInstalledState()
    }
}

class InstallingState private constructor() : InstallState() {
    companion object {
        @JvmField
        val INSTANCE = InstallingState()
    }
}

class AwaitingConfirmationState private constructor() : InstallState() {
    companion object {
        @JvmField
        val INSTANCE = AwaitingConfirmationState()
    }
}

class DownloadingState : InstallState()

class InstalledState : InstallState()

class UpdateAvailableState : InstallState()

class FailedState(val error: String?) : InstallState()

class ListingItem

/** RoomDatabase: tracker() is its InvalidationTracker. */
open class DatabaseHandle {
    fun tracker(): Tracker = TODO("E1")

    class Tracker(val observer: Observer)

    class Observer(val viewTables: Map<String, Set<String>>, val tableIds: Map<String, Int>)
}

/** MutableState. */
interface MutableValue {
    fun getValue(): Any?

    fun setValue(value: Any?)
}

/** Coil's ImageRequest. */
class RequestInfo
