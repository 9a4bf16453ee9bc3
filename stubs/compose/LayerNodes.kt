// Stand-ins for the Compose UI layer pieces StateMachineTask kind 10 uses (NodeCoordinator's
// layer cache as Coordinator, ReusableGraphicsLayerScope as LayerScope) and for the base and
// collaborators of PositionAnimator, an unidentified animated drawing node (Modifier.Node).
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/** NodeCoordinator with its cached layer shape, clip and outline bounds. */
abstract class Coordinator : LayoutCoordinator() {
    @JvmField
    var lastShape: Any? = null

    @JvmField
    var lastClip: Boolean = false

    @JvmField
    var lastOutlineBounds: Rect? = null

    @JvmField
    var lastBounds: Rect? = null

    @JvmField
    var initialized: Boolean = false

    companion object {
        /** The graphics-layer scope shared by every coordinator. */
        @JvmField
        val sharedScope = LayerScope()
    }
}

/** ReusableGraphicsLayerScope. */
class LayerScope {
    /**
     * Null at first, where ReusableGraphicsLayerScope starts with RectangleShape.
     */
    @JvmField
    var shape: ShapeSpec? = null

    @JvmField
    var clip: Boolean = false

    @JvmField
    var size: Long = 0L

    @JvmField
    var direction: LayoutDir = op1.Ltr

    @JvmField
    var density: ScreenDensity? = null

    @JvmField
    var outline: Outline? = null
}

/** Modifier.Node as PositionAnimator reads it: isAttached and coroutineScope. */
abstract class AnimatorBase : ModifierNode() {
    @JvmField
    var attached: Boolean = false

    /**
     * Unlike Modifier.Node.coroutineScope, which runs on the owner's UI context and is cancelled
     * when the node detaches, this scope runs unconfined on its own Job, and nothing here cancels
     * it.
     */
    private val coroutineScope by lazy { kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.Unconfined + kotlinx.coroutines.Job()) }

    /** Modifier.Node.coroutineScope (a test may give its own, with a frame clock). */
    open fun scope(): kotlinx.coroutines.CoroutineScope = coroutineScope
}

interface Style

/** Where PositionAnimator draws a frame: it records each draw call with its arguments (nothing is drawn). */
interface DrawTarget {
    fun record(call: String, args: List<Any?>)
}

interface PrimaryPaint

interface LayerPaint

class TrackerState {
    @JvmField
    var primary: PrimaryPaint? = null

    @JvmField
    var secondary: LayerPaint? = null

    @JvmField
    var fallback: LayerPaint? = null
}

class FlingState

/** MutableFloatState. */
class AnimatableFloat(private var current: Float) : FloatState {
    fun get(): Float = current

    /**
     * A plain field write, unlike MutableFloatState: no snapshot records it, so nothing reading
     * the value is invalidated.
     */
    fun set(value: Float) {
        current = value
    }

    override fun getValue(): Float = current
}

/** Animatable<Float>, as PositionAnimator keeps it (AnimatableValue is one). */
interface FlingAnimation

/** PositionAnimator's draw calls; the trailing ints are `$default` masks of the parameters left out. */
object AnimationUtils {
    /** Draws the primary paint at [size] onto the target. */
    @JvmStatic
    fun animateTo(paint: PrimaryPaint, size: Float, target: DrawTarget, mirror: Boolean, mask: Int) =
        target.record("animateTo", listOf(paint, size, mirror))

    /** Draws a layer paint onto the target. */
    @JvmStatic
    fun animateSimple(paint: LayerPaint, target: DrawTarget, mirror: Boolean, mask: Int) =
        target.record("animateSimple", listOf(paint, mirror))
}

object VisibilityUtils {
    /** CoroutineScope.isActive. */
    @JvmStatic
    fun isVisible(scope: kotlinx.coroutines.CoroutineScope): Boolean = scope.isActive
}

object FloatComparisons {
    @JvmStatic
    fun compare(first: Float, second: Float): Int = java.lang.Float.compare(first, second)
}

/**
 * The suspend lambda PositionAnimator launches to animate its offset: a linear tween from [start] to
 * the node's distance over [durationMillis], a frame each 16 ms (of the context's FrameClock, else a
 * delay), between the node's onAnimationStart and onAnimationStop.
 */
class AnimationBlock(
    @JvmField val node: PositionAnimator,
    @JvmField val start: Float,
    @JvmField val durationMillis: Int,
    @JvmField val continuation: Any?,
) : (Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, continuation: Any?): Any? {
        val body: suspend () -> Unit = {
            node.onAnimationStart()
            try {
                var time = 0
                while (time < durationMillis) {
                    coroutineContext[FrameClock]?.awaitFrame() ?: delay(16)
                    time = minOf(time + 16, durationMillis)
                    node.offset.set(start + (node.distance - start) * time / durationMillis)
                }
            } finally {
                node.onAnimationStop()
            }
        }
        return body.startCoroutineUninterceptedOrReturn(continuation as Continuation<Unit>)
    }
}
