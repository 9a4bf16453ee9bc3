// Pending (helper a): names that other owners declare (coroutine machinery, flow operators, Kotlin
// standard-library helpers, Coil keys), with only the members a's files use. The integrator
// reconciles these with the owners' declarations.
package unnamed

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

/** Kotlin's ContinuationImpl: w is invokeSuspend. (InstallContinuation) */
abstract class s80(val completion: s80?) : kotlin.coroutines.Continuation<Any?> {
    override val context: kotlin.coroutines.CoroutineContext
        get() = completion?.context ?: kotlin.coroutines.EmptyCoroutineContext

    override fun resumeWith(result: Result<Any?>) {
        TODO("B4")
    }

    abstract fun w(result: Any?): Any?
}

/** Coil's Extras.Key with its default value. (HttpMethods) */
class os0(@JvmField val default: Any?)

/** Coil's NetworkHeaders; b is EMPTY. (HttpMethods) */
class we2 private constructor() {
    companion object {
        @JvmField
        val b = we2()
    }
}

/** Intrinsics.areEqual under another name: joins Equality. (ListNavType) */
object Comparisons {
    @JvmStatic
    fun equal(first: Any?, second: Any?): Boolean = Equality.areEqual(first, second)

    /** = kk1.d0 (rememberComposableLambda). (ActionFactory) */
    @JvmStatic
    fun composableLambda(key: Int, block: Any?, composer: NodeHost): ComposableLambda = kk1.d0(key, block, composer as g21)

    /** Rect.roundToIntRect. (StateMachineTask) */
    @JvmStatic
    fun roundToBounds(rect: Rect): IntBounds =
        IntBounds(Math.round(rect.left), Math.round(rect.top), Math.round(rect.right), Math.round(rect.bottom))
}

/** Kotlin's List.plus. (ListNavType) */
object ListUtils {
    @JvmStatic
    fun concat(first: List<*>, second: List<*>): List<*> = first + second

    @JvmStatic
    fun firstOf(list: List<*>): Any? = list.firstOrNull()

    @JvmStatic
    fun lastOf(list: List<*>): Any? = list.lastOrNull()

    @JvmStatic
    fun tail(list: List<*>): List<*> = list.drop(1)
}

/** Kotlin's listOf(element). (ListNavType) */
object ListFactory {
    @JvmStatic
    fun singletonList(element: Any?): List<*> = listOf(element)

    /** The app's listing-detail screen (destination 0). (ActionFactory) */
    @JvmStatic
    fun detailScreen(
        openListing: UnaryFunction, navigateUp: Invocable, navigator: Navigator, modifier: Any?,
        openAuthor: UnaryFunction, state: Any?, composer: NodeHost, changed: Int,
    ): Unit = TODO("G4")
}

/** An IntRange (first, last, step). (AuthRequests) */
class StatusRange(val start: Int, val end: Int, val step: Int)

/** InstallUtils.createFlowFromTables, called unqualified; = observeTables (stubs/room). (InstalledAppsViewModel) */
fun createFlowFromTables(db: androidx.room.RoomDatabase, tables: Array<String>, block: (androidx.sqlite.SQLiteConnection) -> Any?): Flow<Any?> =
    observeTables(db, tables, block)

/** Flow operator stand-ins: a flow built from a source and a kind. (InstalledAppsViewModel, DispatchCoroutine) */

class PairedFlow(val first: Flow<Any?>, val second: Flow<Any?>, val transform: Any?, val kind: Int) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        TODO("B2")
    }
}

class WrappedFlow(val block: Any?, val source: Flow<Any?>) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        TODO("B2")
    }
}

/** Same shape as PairedFlow. (DispatchCoroutine) */
class DerivedFlow(val first: Flow<Any?>, val second: Flow<Any?>, val step: CombineStep, val kind: Int) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        TODO("B2")
    }
}

/** = FlowAdapter(value, 6): emits the value once. (DispatchCoroutine) */
class ConstantFlow(val value: Any?, val kind: Int) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        collector.emit(value)
    }
}

class EventFlow(val source: Flow<Any?>, val step: EventStep, val kind: Int) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        TODO("B2")
    }
}

/** The combine lambda of a DerivedFlow. (DispatchCoroutine) */
class CombineStep(val kind: Int, val completion: Any?, val arity: Int)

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
        openListing: UnaryFunction, navigateUp: Invocable, navigator: Navigator, modifier: Any?,
        openAuthor: UnaryFunction, state: Any?, composer: NodeHost, changed: Int,
    ): Unit = TODO("G4")
}

object ScopeProvider {
    @JvmStatic
    fun scopeOf(owner: Any?): Any = (owner as androidx.lifecycle.ViewModel).viewModelScope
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
    override suspend fun collect(collector: FlowCollector<Any?>) {
        TODO("B2")
    }
}

/** The suspend lambda that a combine is built with. (CombinedStateHolder) */
class CombineTransform(val kind: Int, val completion: Any?)

/** Holders of a state flow and a shared flow. (CombinedStateHolder) */

class SharedSource(@JvmField val flow: kotlinx.coroutines.flow.SharedFlow<Any?>)

/** Runs a labelled call; its failure (not a cancellation) comes back as a failed Result. (AuthController) */
object SuspendHelper {
    @JvmStatic
    fun invokeSuspend(name: String?, target: Target?, composer: Scope?, changed: Int): Unit = TODO("C1")

    suspend fun <T> runLabeled(label: String, block: suspend () -> T): Result<T> =
        try {
            Result.success(block())
        } catch (e: kotlin.coroutines.cancellation.CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
}
