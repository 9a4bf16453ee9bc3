package unnamed

import kotlin.math.exp
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class AnimationTest {
    private class Scroller(val share: Float) : ScrollScope {
        var scrolled = 0f

        override fun scrollBy(pixels: Float): Float = (pixels * share).also { scrolled += it }
    }

    private val clock = object : FrameClock {
        override suspend fun awaitFrame() {}
    }

    @Test
    fun floatAnimationJobDecaysTheFlingVelocity() = runBlocking(clock) {
        val settings = FlingSettings(ExponentialDecay())
        assertEquals(0.5f, FloatAnimationJob(0.5f, settings, Scroller(1f)).invoke(this), 0f)
        // Nothing consumed: the first frame (16 ms) cancels and leaves its velocity.
        assertEquals(1000f * exp(-4.2f * 0.016f), FloatAnimationJob(1000f, settings, Scroller(0f)).invoke(this), 0.01f)
        // All consumed: the decay runs to its end, where the velocity reaches the threshold 0.1.
        val all = Scroller(1f)
        val left = FloatAnimationJob(-2f, settings, all).invoke(this)
        assertTrue(left in -0.11f..-0.1f)
        assertEquals(-2f / 4.2f * 0.95f, all.scrolled, 0.01f)
    }

    @Test
    fun rotationAnimatorTargets() = runBlocking {
        class Recorder(val at: Float) : IndicatorAnimatable {
            var target = 0f
            var spec: Any? = null

            override fun current(): Any = at

            override suspend fun animateTo(target: Float, spec: Any?, block: Any?) {
                this.target = target
                this.spec = spec
            }
        }
        val low = Recorder(0.3f)
        val high = Recorder(0.6f)
        val turn = Recorder(90f)
        fun node(rotation: Recorder?, morph: Recorder?) = object : IndicatorNode {
            override val primaryRotation = rotation
            override val secondaryRotation: IndicatorAnimatable? = null
            override val morphProgress = morph
        }
        RotationAnimator(node(null, low), 2).invoke(this)
        RotationAnimator(node(null, high), 2).invoke(this)
        RotationAnimator(node(turn, null), 0).invoke(this)
        assertEquals(0.87f, low.target)
        assertEquals(0.1f, high.target)
        val keyframes = ((low.spec as RepeatSpec).animation as KeyframeAnimation).setup
        assertEquals(6000, keyframes.durationMillis)
        assertEquals(listOf(3000 to 0.87f, 6000 to 0.1f), keyframes.keyframes.map { it.key to it.value.first })
        assertEquals(1170f, turn.target)
        assertEquals(TweenSpec(6000, EasingCurves.DEFAULT), (turn.spec as RepeatSpec).animation)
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
        assertEquals(0f, reached.remainingOffset, 0f)
        assertEquals(-120f, far.scrolled, 0.001f)
        assertEquals(0f, remaining.last(), 0f)
        // A slow fling decays (200 / 4.2 px) before it reaches the offset.
        val near = Scroller(1f)
        val short = holder.performFling(near, 120f, -200f, object : ValueCallback {
            override fun invoke(p1: Float) {}
        })
        assertEquals(-120f + 200f / 4.2f, short.remainingOffset, 0.1f)
    }

    @Test
    fun magnifierPositionFollowsItsTarget() {
        val composer = g21()
        var position: w01? = null
        var modifier: Any? = null
        val target = xh2(42L)
        composer.setContent(l11 { c, _ ->
            modifier = ComposeLambda(w01 { target }, h11 { center -> position = center as w01; o72.b }, 15).h(null, c, 0)
        })
        assertEquals(o72.b, modifier)
        assertEquals(target, position!!.b())
        val size = dw1.A(null)
        val density = object : dh0 {
            override fun T(value: Float) = Math.round(value * 2)
            override fun C(value: Float) = value * 2
            override fun getDensity() = 2f
            override fun getFontScale() = 1f
        }
        MagnifierLambda(density, size, 1).m(bl0((3f.toRawBits().toLong() shl 32) or 5f.toRawBits().toLong()))
        assertEquals((6L shl 32) or 10L, (size.value as ej1).a)
    }
}
