/*
 * Runs a decay animation seeded with scale and returns the float held in target when it ends.
 * FlingStepHandler receives the target and initial refs, so it can change that result during the
 * animation. If the animation is cancelled, the state's current value is returned instead.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope

class FloatAnimationJob(
    val scale: Float,
    val source: FlingSettings,
    val context: ScrollTarget,
) : suspend (CoroutineScope) -> Float {

    override suspend fun invoke(scope: CoroutineScope): Float {
        val start = scale
        // For example, a scale of 0.5 is returned unchanged, while -3 starts the animation.
        if (abs(start) > 1.0f) {
            val target = Ref.FloatRef()
            target.element = start
            val initial = Ref.FloatRef()
            val supplier = createAnimationState(0.0f, start, 28)
            try {
                val config = source
                val spec = config.decaySpec
                val adapter = FlingStepHandler(initial, context, target, config)
                animateDecay(supplier, spec, false, adapter)
            } catch (e: CancellationException) {
                // A cancelled animation leaves its last state as the result
                target.element = (supplier.current() as Number).toFloat()
            }
            return target.element
        }
        return start
    }
}
