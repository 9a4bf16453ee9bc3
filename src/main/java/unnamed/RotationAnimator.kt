/*
 * Each invocation starts an endlessly repeating animation on one of the node's three animatables
 * and does nothing if that animatable is null. Each call passes a FrameListener with its own code,
 * 1, 2 or 3, back to the node.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

// Runs one of the indicator's endless animations; [kind] selects which one.
class RotationAnimator(val param1: IndicatorNode, val kind: Byte) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind.toInt()) {
            0 -> {
                val animatable = param1.primaryRotation
                if (animatable != null) {
                    // The target is three full turns past the current angle, so 90 becomes 1170,
                    // and the spec is a tweenSpec given 6000 wrapped by repeatForever.
                    val target = (animatable.current() as Number).toFloat() + 1080.0f
                    val spec = CommonFunctions.repeatForever(
                        CommonFunctions.tweenSpec(6000, 2, EasingCurves.DEFAULT),
                        null,
                        6
                    )
                    animatable.animateTo(target, spec, block = FrameListener(param1, 1))
                }
            }
            1 -> {
                val animatable = param1.secondaryRotation
                if (animatable != null) {
                    // The target is one full turn per cycle, and ConfigLambda fills in the
                    // keyframes before they are wrapped.
                    val target = (animatable.current() as Number).toFloat() + 360.0f
                    val configure = ConfigLambda(26)
                    val keyframes = KeyframeSetup()
                    configure.configure(keyframes)
                    val spec = CommonFunctions.repeatForever(KeyframeAnimation(keyframes), null, 6)
                    animatable.animateTo(target, spec, block = FrameListener(param1, 2))
                }
            }
            else -> {
                val animatable = param1.morphProgress
                if (animatable != null) {
                    // The target is the farther end, because 0.485 is the midpoint of 0.1 and
                    // 0.87. A value of 0.3 heads to 0.87, and 0.6 heads to 0.1.
                    val target = if ((animatable.current() as Number).toFloat() < 0.485f) 0.87f else 0.1f
                    val keyframes = KeyframeSetup()
                    keyframes.durationMillis = 6000
                    // The keyframes reach 0.87 at 3000 with the preset easing, and reach 0.1 at
                    // 6000, which matches durationMillis.
                    keyframes.at(0.87f, 3000).easing = EasingPresets.KEYFRAME_EASING
                    keyframes.at(0.1f, 6000)
                    val spec = CommonFunctions.repeatForever(KeyframeAnimation(keyframes), null, 6)
                    animatable.animateTo(target, spec, block = FrameListener(param1, 3))
                }
            }
        }
    }
}
