// Pending names (not owned by helper k) that k's files use: Compose UI/animation/foundation
// stand-ins, Room helpers, and app classes. To be reconciled with their owners' declarations.
package unnamed

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.sync.Mutex
import java.util.concurrent.atomic.AtomicReference

// ---- Compose state (MutableState variants)

interface ObservableValue {
    var value: Any?
}

interface StateFlag {
    fun set(value: Boolean)
}

interface SelectionSource {
    fun snapshot(): Any?
}

interface SelectionState {
    val source: SelectionSource
    val target: ObservableValue
}

// ---- Room and Compose animation helpers
class DataSource

interface Easing

object EasingCurves {
    @JvmField
    val DEFAULT: Easing = object : Easing {}
}

object EasingPresets {
    @JvmField
    val KEYFRAME_EASING: Easing = object : Easing {}
}

object CommonFunctions {
    suspend fun collectEntries(db: DataSource, readOnly: Boolean, inTransaction: Boolean, block: ResultMapper): Any? =
        TODO("E1")

    fun repeatForever(spec: Any?, repeatMode: Any?, defaults: Int): Any? = TODO("C3")

    fun tweenSpec(durationMillis: Int, defaults: Int, easing: Easing): Any? = TODO("C3")
}

interface IndicatorAnimatable {
    fun current(): Any

    suspend fun animateTo(target: Float, spec: Any?, block: Any?)
}

interface IndicatorNode {
    val primaryRotation: IndicatorAnimatable?
    val secondaryRotation: IndicatorAnimatable?
    val morphProgress: IndicatorAnimatable?
}

class FrameListener(val node: IndicatorNode, val kind: Int)

class KeyframeEntry {
    var easing: Easing? = null
}

class KeyframeSetup {
    var durationMillis: Int = 300

    fun at(value: Float, timeMillis: Int): KeyframeEntry = TODO("C3")
}

class ConfigLambda(val kind: Int) {
    fun configure(setup: KeyframeSetup): Unit = TODO("C3")
}

class KeyframeAnimation(val setup: KeyframeSetup)

enum class MutationPriority { Default, UserInput, PreventUserInput }

class MutationOwner(val priority: MutationPriority, val job: kotlinx.coroutines.Job)

interface MutationGuard {
    val mutex: Mutex
    val currentOwner: AtomicReference<MutationOwner?>

    fun takeOver(owner: MutationOwner)
}

class SpringConfig(val dampingRatio: Float, val stiffness: Float, val visibilityThreshold: Float)

interface AnimationProgress

interface AnimationListener

interface AnimatedValue {
    suspend fun animateThrough(spec: SpringConfig, values: List<*>, progress: AnimationProgress, listener: AnimationListener)
}

enum class EventPass { Initial, Main, Final }

interface EventScope {
    suspend fun awaitEvent(pass: EventPass): Any
}

suspend fun awaitEvents(scope: EventScope, pass: EventPass): Any? = TODO("C4")

fun isConsumed(event: Any): Boolean = TODO("C4")

interface ProgressState {
    suspend fun setTarget(value: Float)

    fun isAnimating(): Boolean
}

interface ProgressHolder {
    val state: ProgressState
}

interface FloatOffset {
    fun floatValue(): Float
}

interface ProgressOwner {
    val holder: ProgressHolder
    val isActive: Boolean
    val offset: FloatOffset

    fun totalSize(): Float
}

class FlingSettings(@JvmField val decaySpec: Any?)


interface AnimationStateValue {
    fun current(): Any
}

fun createAnimationState(initialValue: Float, initialVelocity: Float, defaults: Int): AnimationStateValue = TODO("C3")

suspend fun animateDecay(state: AnimationStateValue, spec: Any?, sequential: Boolean, block: FlingStepHandler): Unit =
    TODO("C3")

class FlingStepHandler(
    val lastValue: Ref.FloatRef,
    val target: ScrollTarget,
    val velocityLeft: Ref.FloatRef,
    val settings: FlingSettings,
)

// ---- app classes
class Entry(@JvmField val id: Any?) {
    /** A bring-into-view request's bounds and continuation (StateMachineTask kind 4). */
    @JvmField
    var rectProvider: Invocable? = null

    @JvmField
    var continuation: Resumable? = null
}

class SourceItem

class IndexedItem(val index: Int, val item: SourceItem)


interface LoadingFlag {
    fun setState(expected: Any?, value: Boolean)
}

interface ContentLoader {
    val loading: LoadingFlag

    suspend fun load()
}

class CallInput

class CallTarget

abstract class SuspendingCall {
    abstract suspend fun run(input: CallInput?): Any?
}

class SourceHandle

class ProgressCursor

abstract class BatchOperation {
    abstract suspend fun execute(a: Any?, b: Any?, c: Any?, d: Any?): Any?
}

class RepositoryStore

class Query(val text: String)

class Repository

class SearchLambda(val store: RepositoryStore, val query: Query, val completion: Continuation<*>?, val kind: Int) :
    suspend (FlowCollector<Any?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>): Unit = TODO("G2")
}

class SearchFlow(val store: RepositoryStore, val repository: Repository, val kind: Int)

class TransformLambda(val kind: Int)

/** A flow's source: a suspend block of a kind, or a state flow already built. */
class FlowSource(val kind: Int, val completion: Continuation<*>?, val source: Any?) {
    constructor(flow: kotlinx.coroutines.flow.StateFlow<Any?>) : this(0, null, flow)

    @JvmField
    val flow = source as? kotlinx.coroutines.flow.StateFlow<Any?>
}
