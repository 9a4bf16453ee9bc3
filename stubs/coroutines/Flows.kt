// Stand-ins for kotlinx.coroutines flow and channel machinery under the decompiled names
// (SafeCollector, SendingCollector, channels, the NULL symbol,
// Ref.ObjectRef/BooleanRef holders, emitAll, yield). Each hands on to the real kotlinx types.
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.withContext

/** kotlinx.coroutines.yield. */
suspend fun yieldNow() = kotlinx.coroutines.yield()

/** Ref.ObjectRef stand-in (Ref.ObjectRef is final, so Java callers need a class of this name). */
class ObjectHolder {
    @JvmField
    var value: Any? = null
}

/** Ref.BooleanRef stand-in. */
class BooleanHolder {
    @JvmField
    var value: Boolean = false
}

/** A boolean holder (Ref.BooleanRef) handed to a state source's collector. */
class FlowResult {
    @JvmField
    var registered: Boolean = false
}

/** kotlinx internal flow helpers: the NULL symbol and the undispatched context switch. */
object FlowSupport {
    @JvmField
    val NO_VALUE: Any = Symbol("NULL")

    /**
     * The elements argument is ignored, and the callback runs through withContext, which
     * dispatches when the dispatcher differs. In kotlinx, withContextUndispatched stays on the
     * current thread.
     */
    suspend fun emitInContext(context: CoroutineContext, value: Any?, elements: Any?, callback: CallbackLambda): Any? =
        withContext(realContextOf(context)) { callback(value) }
}

/** kotlinx internal Symbol. */
class Symbol(val symbol: String) {
    override fun toString() = "<$symbol>"
}

/** kotlinx threadContextElements: the stand-in context carries no thread-context elements. */
object ContextSupport {
    fun elementsOf(context: CoroutineContext): Any? = 0
}

/** The emitRef lambda `{ downstream.emit(it) }`. */
class CallbackLambda(val kind: Int, val completion: Continuation<*>?, val collector: FlowCollector<Any?>) :
    suspend (Any?) -> Any? {
    override suspend fun invoke(value: Any?): Any? {
        collector.emit(value)
        return Unit
    }
}

/** emitAll. */
object FlowUtils {
    suspend fun collectInto(collector: FlowCollector<Any?>, flow: Flow<Any?>) = collector.emitAll(flow)
}

/** An operator collector tagged with its operator kind. */
class FlowWrapper(val downstream: FlowCollector<Any?>, val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = downstream.emit(value)
}

/** Upstream operator flows. */
interface SubscribedFlow : Flow<Any?>

interface UpstreamFlow : Flow<Any?>

interface ChainedFlow : Flow<Any?>

/** A channel-flow style source collected within a scope. */
interface ScopedFlow {
    suspend fun collectWithin(scope: CoroutineScope, collector: FlowCollector<Any?>)
}

/** kotlinx SafeCollector: forwards emissions until released. */
class CheckedCollector(
    val collector: FlowCollector<Any?>,
    val collectContext: kotlin.coroutines.CoroutineContext,
) : FlowCollector<Any?> {
    private var released = false

    /**
     * Only release is checked. Kotlinx SafeCollector also throws IllegalStateException when a
     * value is emitted from a coroutine context other than the collector's.
     */
    override suspend fun emit(value: Any?) {
        check(!released) { "Flow collector was released" }
        collector.emit(value)
    }

    fun release() {
        released = true
    }
}

/** A source of state collected through a FlowResultWrapper. */
interface StateSource {
    suspend fun collect(collector: FlowResultWrapper)
}

class FlowResultWrapper(val result: FlowResult, val downstream: FlowCollector<Any?>, val kind: Int) :
    FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        result.registered = true
        downstream.emit(value)
    }
}

/** The accumulate operator's collector over an ObjectRef state. */
class TransformCollector(
    val state: kotlin.jvm.internal.Ref.ObjectRef<Any?>,
    val operation: suspend (Any?, Any?) -> Any?,
    val downstream: FlowCollector<Any?>,
    val kind: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val current = state.element
        state.element = if (current === FlowSupport.NO_VALUE) value else operation(current, value)
        downstream.emit(state.element)
    }
}

/** kotlinx SendingCollector: emits into a producer's channel. */
class ChannelCollector(val scope: ProducerScope<Any?>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = scope.send(value)
}

/** The per-value action of a channel-flow operator. */
class CollectTask(
    val operation: suspend (Any?, Any?) -> Any?,
    val sender: ChannelCollector,
    val completion: Continuation<*>?,
    val kind: Int,
) : suspend (Any?) -> Unit {
    override suspend fun invoke(value: Any?) {
        operation(sender, value)
    }
}

/** Flow.collect(action). */
suspend fun collectWith(flow: Flow<Any?>, block: CollectTask) = flow.collect { block(it) }

/** Flow.map and its kin: a source flow and its transform (or the kind of a built-in one). */
class MappedFlow(val source: Any?, val transform: Any?) : Flow<Any?> {
    private var db: Any? = null

    /** A table-change flow of a database: each change runs transform's query (FlowBridge kind 4). */
    constructor(flow: Any?, db: Any?, transform: Any?, variant: Byte) : this(flow, transform) {
        this.db = db
    }

    val output: Flow<Any?>
        get() = this

    override suspend fun collect(collector: FlowCollector<Any?>): kotlin.Unit =
        if (db != null) {
            (source as Flow<Any?>).collect(FlowBridge(collector, db, transform, 4))
        } else if (transform == 2) {
            // The rows of a table flow, as their items.
            (source as Flow<Any?>).collect { rows -> collector.emit((rows as List<ItemRow>).map(::toItem)) }
        } else if (transform == 0) {
            // A progress row as the download progress it records (null while there is none).
            (source as Flow<Any?>).collect { row ->
                collector.emit((row as ProgressRow?)?.let { DownloadProgress(it.progress, it.status.orEmpty()) })
            }
        } else {
            // A kind-1 source's flow (RepositoryFetchAction's search for a repository), each value as [transform] maps it.
            ((source as FlowSource).source as Flow<Any?>).collect { collector.emit((transform as TransformLambda).invoke(it)) }
        }
}

/** Flow operator stand-ins: a flow built from a source and a kind. (InstalledAppsViewModel, DispatchCoroutine) */
/** combine(first, second, transform). */
class PairedFlow(val first: Flow<Any?>, val second: Flow<Any?>, val transform: Any?, val kind: Int) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) =
        combine(first, second) { a, b -> (transform as suspend (Any?, Any?) -> Any?)(a, b) }.collect(collector)
}

/** source.onStart(block): the block runs on the collector before the source is collected. */
class WrappedFlow(val block: Any?, val source: Flow<Any?>) : Flow<Any?> {
    /**
     * The block is handed the downstream collector itself, not the SafeCollector that kotlinx
     * onStart wraps around it, so its emissions get no context check.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        (block as suspend (Any?) -> Any?)(collector)
        source.collect(collector)
    }
}

/** Same shape as PairedFlow. (DispatchCoroutine) */
class DerivedFlow(val first: Flow<Any?>, val second: Flow<Any?>, val step: CombineStep, val kind: Int) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) = combine(first, second) { local, remote -> step.invoke(local, remote) }.collect(collector)
}

/** = FlowAdapter(value, 6): emits the value once. (DispatchCoroutine) */
class ConstantFlow(val value: Any?, val kind: Int) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        collector.emit(value)
    }
}

/** A generation's page events as PagingData hands them on (the step maps each event to itself). */
class EventFlow(val source: Flow<Any?>, val step: EventStep, val kind: Int) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) = source.collect(collector)
}

/** The combine lambda of a DerivedFlow: kind 3 pairs the latest local progress with the latest remote update. (DispatchCoroutine) */
class CombineStep(val kind: Int, val completion: Any?, val arity: Int) {
    fun invoke(local: Any?, remote: Any?): Any? = Pair(local, remote)
}

/** A flow transform body and its input. (DispatchCoroutine) */
interface TransformInput

interface CollectorTransform {
    suspend fun transform(collector: FlowCollector<Any?>, input: TransformInput): Any?
}

/** kotlinx stateIn, MutableStateFlow, SharingStarted and viewModelScope as Java calls them. (CombinedStateHolder) */
object Flows {
    @JvmStatic
    fun stateIn(flow: Flow<*>, scope: Any?, started: Any?, initial: Any?): StateFlow<Any?> =
        (flow as Flow<Any?>).stateIn(scope as CoroutineScope, started as SharingStarted, initial)

    /** The app's listing screen (destination 4). (ActionFactory) */
    @JvmStatic
    fun listingScreen(
        openListing: (Any?) -> Any?, navigateUp: () -> Any?, navigator: Navigator, modifier: Any?,
        openAuthor: (Any?) -> Any?, state: Any?, composer: NodeHost, changed: Int,
    ): Unit = Screens.listing(openListing, navigateUp, openAuthor, state, composer as Composer)
}

object SharingDefaults {
    @JvmField
    val EAGERLY: SharingStarted = SharingStarted.Eagerly
}

class SharingTimeout(stopTimeout: Long, replayExpiration: Long) :
    SharingStarted by SharingStarted.WhileSubscribed(stopTimeout, replayExpiration)

class RefreshSignal(private val state: MutableStateFlow<Any?>) : MutableStateFlow<Any?> by state

object FlowFactory {
    @JvmStatic
    fun stateFlow(initial: Any?): RefreshSignal = RefreshSignal(MutableStateFlow(initial))
}

/** A flow operator built from a source, a block and a kind (6 maps, 3 combines). */
class Emitter(val source: Any?, val block: Any?, val kind: Byte) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) = when (kind.toInt()) {
        // Each refresh maps to the owner's current value.
        6 -> (source as Flow<Any?>).collect { collector.emit((block as CombinedStateHolder).owner.scope()) }
        // Kind 3: the latest values of all the sources, combined.
        else -> kotlinx.coroutines.flow.combine((source as Array<Flow<Any?>>).asList()) { (block as CombineTransform).invoke(it) }
            .collect(collector)
    }
}

/** The suspend lambda that a combine is built with: kind 4 gives the combined values as a list. (CombinedStateHolder) */
class CombineTransform(val kind: Int, val completion: Any?) {
    operator fun invoke(values: Array<Any?>): Any? = values.asList()
}

/** A holder of a shared flow. (CombinedStateHolder) */
class SharedSource(@JvmField val flow: kotlinx.coroutines.flow.SharedFlow<Any?>)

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
    /** The next node, or the CLOSED symbol once the list is closed. */
    @Volatile
    @JvmField
    var next: Any? = null

    companion object {
        @JvmField
        val NEXT_OFFSET: Long = UnsafeHolder.unsafe.objectFieldOffset(LinkedNode::class.java.getDeclaredField("next"))
    }
}

/** SafeFlow built from a block. */
class FlowFromBlock(val block: Any?, val variant: Byte)
