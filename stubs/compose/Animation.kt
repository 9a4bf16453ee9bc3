// Stand-ins for Compose animation and foundation internals used by the snap-fling and spring
// code: AnimationVector, FloatAnimationSpec and FloatSpringSpec, Animations, ScrollScope,
// DecayAnimationSpec, ApproachAnimation, AnimationResult, AnimationState and animateDecay.
package unnamed

import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.ln
import kotlinx.coroutines.delay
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
    fun create(initialValue: Float, initialVelocity: Float, mask: Int): Any = DecayState(initialValue, initialVelocity)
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
    ): Any {
        var previous = 0f
        val scroller = target as ScrollScope
        decayFrames(state as DecayState, decaySpec as ExponentialDecay) { frame ->
            val reached = abs(frame.value) >= abs(targetOffset)
            val value = if (reached) targetOffset else frame.value
            val delta = value - previous
            val consumed = if (delta != 0f) scroller.scrollBy(delta) else 0f
            previous = value
            onFrame(targetOffset - previous)
            !reached && abs(delta - consumed) <= 0.5f
        }
        return FlingResult(targetOffset - previous, state)
    }
}

/** AnimatedContentScope: the scope a navigation destination's content runs in. */
interface AnimatedScope

/**
 * Has no curve at all: Compose's Easing maps a fraction through transform, which this interface
 * lacks.
 */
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

    val keyframes = sortedMapOf<Int, Pair<Float, KeyframeEntry>>()

    fun at(value: Float, timeMillis: Int): KeyframeEntry = KeyframeEntry().also { keyframes[timeMillis] = value to it }
}

/** A keyframes block; kind 26 (the only one built, by RotationAnimator kind 1) is a turn in quarter steps over 6000 ms. */
class ConfigLambda(val kind: Int) {
    /** Each quarter turn moves in 300 ms and then holds for 1200 ms. */
    fun configure(setup: KeyframeSetup) {
        setup.durationMillis = 6000
        for (quarter in 1..4) {
            setup.at(90f * quarter, 1500 * quarter - 1200)
            setup.at(90f * quarter, 1500 * quarter)
        }
    }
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
                // Cancels the old job with a plain CancellationException; Compose's MutatorMutex
                // cancels it with a MutationInterruptedException.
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

fun createAnimationState(initialValue: Float, initialVelocity: Float, defaults: Int): AnimationStateValue =
    DecayState(initialValue, initialVelocity)

/** AnimationState<Float>: current() is its velocity. */
class DecayState(@JvmField var value: Float, @JvmField var velocity: Float) : AnimationStateValue {
    override fun current(): Any = velocity
}

/** FloatExponentialDecaySpec: the velocity falls by exp(-4.2 * frictionMultiplier) a second until under the threshold. */
class ExponentialDecay(private val frictionMultiplier: Float = 1f, private val absVelocityThreshold: Float = 0.1f) : DecaySpec {
    private val friction get() = -4.2f * frictionMultiplier

    fun durationMillis(velocity: Float): Long =
        if (abs(velocity) <= absVelocityThreshold) 0L else (ln(absVelocityThreshold / abs(velocity)) / friction * 1000f).toLong()

    fun valueAt(millis: Long, start: Float, velocity: Float): Float =
        start - velocity / friction + velocity / friction * exp(friction * millis / 1000f)

    fun velocityAt(millis: Long, velocity: Float): Float = velocity * exp(friction * millis / 1000f)
}

/** MonotonicFrameClock: a test's clock in the context decides when each next frame comes. */
interface FrameClock : CoroutineContext.Element {
    suspend fun awaitFrame()

    override val key: CoroutineContext.Key<*>
        get() = FrameClock

    companion object Key : CoroutineContext.Key<FrameClock>
}

/** animateDecay: a frame each 16 ms (of the context's FrameClock, else a delay) until the decay ends or a frame cancels it. */
suspend fun animateDecay(state: AnimationStateValue, spec: Any?, sequential: Boolean, block: FlingStepHandler) =
    decayFrames(state as DecayState, spec as ExponentialDecay, block::onFrame)

private suspend fun decayFrames(s: DecayState, decay: ExponentialDecay, onFrame: (DecayState) -> Boolean) {
    val start = s.value
    val velocity = s.velocity
    val duration = decay.durationMillis(velocity)
    var time = 0L
    while (time < duration) {
        coroutineContext[FrameClock]?.awaitFrame() ?: delay(16)
        // Play time moves a fixed 16 ms per frame, whatever time really passed, and the sequential
        // argument is ignored; Compose's animateDecay takes frame times from the clock, and with
        // sequentialAnimation starts from the previous frame's time.
        time = minOf(time + 16, duration)
        s.value = decay.valueAt(time, start, velocity)
        s.velocity = decay.velocityAt(time, velocity)
        if (!onFrame(s)) return
    }
}

/** ScrollScope: scrollBy returns the distance consumed. */
interface ScrollScope : ScrollTarget {
    fun scrollBy(pixels: Float): Float
}

class FlingStepHandler(
    val lastValue: Ref.FloatRef,
    val target: ScrollTarget,
    val velocityLeft: Ref.FloatRef,
    val settings: FlingSettings,
) {
    /** Scrolls the frame's delta; false (cancel) when the scroll consumed less than it by over half a pixel. */
    fun onFrame(state: DecayState): Boolean {
        val delta = state.value - lastValue.element
        val consumed = (target as ScrollScope).scrollBy(delta)
        lastValue.element = state.value
        velocityLeft.element = state.velocity
        return abs(delta - consumed) <= 0.5f
    }
}
