/*
 * Unit tests of fling decay, snap flings, the indicator's rotation animator, and the magnifier
 * modifier. Scroller consumes a fixed share of each scroll and sums it, and the frame clock
 * resumes at once so animations run without real time passing.
 */
package unnamed

import kotlin.math.exp
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class AnimationTest {
    private class Scroller(val share: Float) : ScrollScope {
        var scrolled = 0f

        /**
         * A share of 1 consumes every pixel offered and a share of 0 consumes none.
         */
        override fun scrollBy(pixels: Float): Float = (pixels * share).also { scrolled += it }
    }

    private val clock = object : FrameClock {
        // Returning at once makes each frame immediate.
        override suspend fun awaitFrame() {}
    }

    @Test
    fun floatAnimationJobDecaysTheFlingVelocity() = runBlocking(clock) {
        val settings = FlingSettings(ExponentialDecay())
        // With everything consumed, a starting velocity of 0.5 comes back unchanged.
        assertEquals(0.5f, FloatAnimationJob(0.5f, settings, Scroller(1f)).invoke(this), 0f)
        // Nothing consumed: the first frame (16 ms) cancels and leaves its velocity.
        assertEquals(1000f * exp(-4.2f * 0.016f), FloatAnimationJob(1000f, settings, Scroller(0f)).invoke(this), 0.01f)
        // All consumed: the decay runs to its end, where the velocity reaches the threshold 0.1.
        val all = Scroller(1f)
        val left = FloatAnimationJob(-2f, settings, all).invoke(this)
        // The decay stops once the speed falls to the 0.1 threshold, 5% of the starting 2, so
        // about -0.1 is left.
        assertTrue(left in -0.11f..-0.1f)
        // The full decay distance is 2 / 4.2 ≈ 0.476 px; stopping at 95% of it gives about -0.452.
        assertEquals(-2f / 4.2f * 0.95f, all.scrolled, 0.01f)
    }

    @Test
    fun rotationAnimatorTurnsAndMorphsToTheFartherEnd() = runBlocking {
        val targets = ArrayList<Any?>()
        suspend fun run(kind: Int, at: Float) {
            val animatable = object : IndicatorAnimatable {
                override fun current(): Any = at

                override suspend fun animateTo(target: Float, spec: Any?, block: Any?) {
                    val keys = ((spec as RepeatSpec).animation as KeyframeAnimation).setup.keyframes
                    targets.add(target to keys.map { it.key to it.value.first })
                }
            }
            RotationAnimator(object : IndicatorNode {
                override val primaryRotation: IndicatorAnimatable? = null
                override val secondaryRotation = animatable
                override val morphProgress = animatable
            }, kind.toByte()).invoke(this)
        }
        run(2, 0.3f)
        run(2, 0.6f)
        val keyframes = listOf(3000 to 0.87f, 6000 to 0.1f)
        // Kind 2 heads for the farther end: from 0.3 the target is 0.87, and from 0.6 it is 0.1,
        // both with keyframes at 3000 and 6000 ms.
        assertEquals(listOf(0.87f to keyframes, 0.1f to keyframes), targets)
        // Kind 1: one more turn from 90 degrees, in quarter steps (a 300 ms move, then a hold).
        run(1, 90f)
        val quarters = listOf(300 to 90f, 1500 to 90f, 1800 to 180f, 3000 to 180f, 3300 to 270f, 4500 to 270f, 4800 to 360f, 6000 to 360f)
        // One more turn from 90 gives a target of 90 + 360 = 450.
        assertEquals(450f to quarters, targets.last())
    }

    @Test
    fun flingDecaysTowardTheSnapOffset() = runBlocking(clock) {
        val holder = MultiTypeHolder(ExponentialDecay(), 0)
        val far = Scroller(1f)
        val remaining = ArrayList<Float>()
        val reached = holder.performFling(far, 120f, -2000f, object : ValueCallback {
            override fun invoke(p1: Float) {
                remaining.add(p1)
            }
        })
        // At -2000 px/s the decay would travel about 476 px, more than the 120 px offset, so the
        // fling lands exactly on it.
        assertEquals(0f, reached.remainingOffset, 0f)
        assertEquals(-120f, far.scrolled, 0.001f)
        assertEquals(0f, remaining.last(), 0f)
        // A slow fling decays (200 / 4.2 px) before it reaches the offset.
        val near = Scroller(1f)
        val short = holder.performFling(near, 120f, -200f, object : ValueCallback {
            override fun invoke(p1: Float) {}
        })
        // At -200 px/s the decay covers only 200 / 4.2 ≈ 47.6 px, leaving -120 + 47.6 ≈ -72.4.
        assertEquals(-120f + 200f / 4.2f, short.remainingOffset, 0.1f)
    }

    @Test
    fun magnifierPositionFollowsItsTarget() {
        val composer = Composer()
        var position: (() -> Any?)? = null
        var modifier: Any? = null
        val target = xh2(42L)
        composer.setContent({ c: Any?, _: Any? ->
            modifier = ComposeLambda({ target }, { center: Any? -> position = center as () -> Any?; EmptyModifier.b }, 15).invoke(null, c, 0)
        })
        assertEquals(EmptyModifier.b, modifier)
        // The kept center function returns the target it was built with.
        assertEquals(target, position!!())
    }
}
