// Stand-ins for Compose animation and foundation internals used by the snap-fling and spring
// code: AnimationVector, FloatAnimationSpec and FloatSpringSpec, Animations, ScrollScope,
// DecayAnimationSpec, ApproachAnimation, AnimationResult, AnimationState and animateDecay.
package unnamed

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
