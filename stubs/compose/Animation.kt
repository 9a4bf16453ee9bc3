// Stand-ins for Compose animation and foundation internals used by the snap-fling and spring
// code: AnimationVector, FloatAnimationSpec and FloatSpringSpec, Animations, ScrollScope,
// DecayAnimationSpec, ApproachAnimation, AnimationResult, AnimationState and animateDecay.
package unnamed

import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.sync.Mutex

/** AnimationVector: one float per dimension. */
interface FloatVector {
    fun dimension(): Int

    fun valueAt(index: Int): Float
}

/** FloatAnimationSpec. */
interface ValueSpec

/** FloatSpringSpec(dampingRatio, stiffness, visibilityThreshold = 0.01). */
data class RangeSpec(
    @JvmField val dampingRatio: Float,
    @JvmField val stiffness: Float,
    @JvmField val visibilityThreshold: Float = 0.01f,
) : ValueSpec

/** Animations: the spec of each dimension. */
interface AnimationSpecs {
    fun get(index: Int): ValueSpec?
}

/** ScrollScope: what a fling scrolls. */
interface ScrollTarget

/** The per-frame callback of a fling: the scrolled delta. */
interface ValueCallback : (Float) -> kotlin.Unit

/** DecayAnimationSpec<Float>. */
interface DecaySpec

/** AnimationResult: what remains of the offset, and the end state. */
class FlingResult(@JvmField val remainingOffset: Float, @JvmField val endState: Any?)

/** ApproachAnimation: animates a fling toward an offset. */
interface FlingAnimator {
    suspend fun performFling(target: ScrollTarget, distance: Float, velocity: Float, onFrame: ValueCallback): FlingResult
}

object AnimationStates {
    /** AnimationState(initialValue, initialVelocity) with the other arguments defaulted (mask). */
    @JvmStatic
    fun create(initialValue: Float, initialVelocity: Float, mask: Int): Any = TODO("C3")
}

object CoroutineHelpers {
    /** ScrollScope.animateDecay toward the target offset, reporting each frame to onFrame. */
    @JvmStatic
    suspend fun animateDecay(
        target: ScrollTarget,
        targetOffset: Float,
        distance: Float,
        state: Any,
        decaySpec: DecaySpec,
        onFrame: ValueCallback,
    ): Any = TODO("C3")
}

/** AnimatedContentScope: the scope a navigation destination's content runs in. */
interface AnimatedScope

interface Easing

object EasingCurves {
    @JvmField
    val DEFAULT: Easing = object : Easing {}
}

object EasingPresets {
    @JvmField
    val KEYFRAME_EASING: Easing = object : Easing {}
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

/** MutatorMutex: a new owner of at least the current one's priority cancels it and takes over. */
class MutatorGuard : MutationGuard {
    override val mutex = Mutex()
    override val currentOwner = AtomicReference<MutationOwner?>(null)

    override fun takeOver(owner: MutationOwner) {
        while (true) {
            val old = currentOwner.get()
            if (old != null && owner.priority < old.priority) {
                throw kotlinx.coroutines.CancellationException("Current mutation had a higher priority")
            }
            if (currentOwner.compareAndSet(old, owner)) {
                old?.job?.cancel()
                return
            }
        }
    }
}

class SpringConfig(val dampingRatio: Float, val stiffness: Float, val visibilityThreshold: Float)

interface AnimationProgress

interface AnimationListener

interface AnimatedValue {
    suspend fun animateThrough(spec: SpringConfig, values: List<*>, progress: AnimationProgress, listener: AnimationListener)
}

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
