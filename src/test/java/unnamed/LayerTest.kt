/*
 * Tests three drawing helpers. A layer configuration task applies a shape, clip, size and density
 * to a shared layer scope and caches bounds on the coordinator. A clip node draws its bottom line
 * as a path through a draw cache. A PositionAnimator draws through its tracker's paints and steps
 * an offset once per frame on a custom frame clock. The coordinators are subclassed with fixed
 * density and font scale, so pixel sizes in the assertions follow directly from those values.
 */
package unnamed

import android.graphics.RectF
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LayerTest {
    @Test
    fun layerCacheKeepsTheOutlineBounds() {
        // Density 1 makes dp and px equal, so the 4.4 by 3 size lands in the bounds unchanged.
        val ops = object : Coordinator() {
            override fun getTail() = ModifierNode()

            override fun draw(canvas: DrawCanvas, layer: LayerHandle?) {}

            override fun getDensity() = 1f

            override fun getFontScale() = 1f
        }
        val overlay = FlowResult()
        // Sets shape, clip, a 4.4 by 3 size and the coordinator as density on the LayerScope the
        // task passes in.
        val configure = { scope: Any? ->
            (scope as LayerScope).shape = ShapeConstants.BADGE_SHAPE
            scope.clip = true
            scope.size = PackedFloats.pack(4.4f, 3f)
            scope.density = ops
        }
        StateMachineTask(configure, ops, overlay, 10).invoke()
        assertEquals(Rect(0f, 0f, 4.4f, 3f), ops.lastOutlineBounds)
        // The outline keeps the fractional width 4.4, while lastBounds holds it as 4.
        assertEquals(Rect(0f, 0f, 4f, 3f), ops.lastBounds)
        assertTrue(overlay.registered)
        assertTrue(ops.initialized)
        assertEquals(1.5f, ((Coordinator.sharedScope.outline as RoundedOutline).roundRect.radii[0]))
        // The same shape again: the bounds are the cached ones.
        StateMachineTask(configure, ops, overlay, 10).invoke()
        // On the second run the overlay is not registered again.
        assertEquals(false, overlay.registered)
    }

    @Test
    fun indicatorLineAndPositionAnimatorDraw() { // MultiTaskFunction kind 7, PositionAnimator
        val calls = ArrayList<String>()
        val canvas = object : DrawCanvas {
            override fun save() {}

            override fun restore() {}

            override fun record(call: String, args: List<Any?>) {
                calls.add("$call$args")
            }
        }
        val params = object : CacheParams {
            override fun getSize() = PackedFloats.pack(10f, 8f)

            override fun getLayoutDirection() = op1.Ltr
        }
        // A 10 by 8 px cache at density 2 and font scale 1.
        val cache = DrawCacheScope(params, 2f, 1f)
        // No shape of its own: the default shapes' base shape; the line is its bottom 2 dp (4 px).
        val line = object : ClipNode({ DpValue(2f) }, { 7L }, null), DrawNode {
            override fun draw(scope: GraphicsLayerScope) {
                (cache.drawResult!!.block as SwitchDrawBlock).invoke(scope)
            }
        }
        // Running the task against the cache yields a draw result. Its SwitchDrawBlock holds the
        // path that is drawn later.
        val path = ((MultiTaskFunction(line, 7).invoke(cache) as DrawResult).block as SwitchDrawBlock).path
        line.coordinator = object : Coordinator() {
            override fun getTail() = ModifierNode()

            override fun draw(canvas: DrawCanvas, layer: LayerHandle?) = canvas.record("content", emptyList())

            override fun getDensity() = 2f

            override fun getFontScale() = 1f
        }.also { it.layoutNode = LayoutTreeNode() }
        GraphicsLayerScope().recordContent(canvas, 0L, line.coordinator!!, line, null)
        // The coordinator's content is drawn first, then the line path in color 7 with alpha 1.0
        // and Fill style.
        assertEquals(listOf("content[]", "drawPath[$path, 7, 1.0, Fill]"), calls)
        assertEquals(RectF(0f, 4f, 10f, 8f), RectF().also { path.path.computeBounds(it, true) })

        calls.clear()
        val events = ArrayList<Any>()
        val animator = object : PositionAnimator(0L, 0L, null, null, 0f, 30f, 600f) {
            // A frame clock that records the offset before each frame.
            val clocked = CoroutineScope(Dispatchers.Unconfined + object : FrameClock {
                override suspend fun awaitFrame() {
                    // Records the offset before each frame, so `events` traces the value frame by
                    // frame.
                    events.add(offset.get())
                }
            })

            override fun scope() = clocked

            override fun onAnimationStart() {
                events.add("start")
            }

            override fun onAnimationStop() {
                events.add("stop")
            }

            override fun canAnimate() = true
        }
        val target = object : DrawTarget {
            override fun record(call: String, args: List<Any?>) = canvas.record(call, args)
        }
        animator.tracker.secondary = object : LayerPaint {
            override fun toString() = "secondary"
        }
        animator.drawFrame(1f, true, target)
        animator.tracker.primary = object : PrimaryPaint {
            override fun toString() = "primary"
        }
        animator.drawFrame(0.5f, false, target)
        // With only the secondary paint set, drawFrame animates it simply. Once a primary paint
        // exists, it animates the primary to the given fraction.
        assertEquals(listOf("animateSimple[secondary, true]", "animateTo[primary, 0.5, false]"), calls)
        // Distance 30, duration 600, frame rate 60: 3000 ms, so 188 frames of 16 ms from 0 to 30.
        animator.attached = true
        animator.frameRate = 60
        animator.startAnimation()
        // Each frame moves the offset by 0.16: 187 steps reach 29.92, and the last frame sets it
        // to 30.
        assertEquals(listOf("start", 0f, 0.16f), events.take(3))
        assertEquals(listOf(29.92f, "stop"), events.takeLast(2))
        // 188 recorded offsets plus the start and stop markers.
        assertEquals(188 + 2, events.size)
        assertEquals(30f, animator.offset.get(), 0f)
    }
}
