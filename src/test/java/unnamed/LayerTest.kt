package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LayerTest {
    @Test
    fun layerCacheKeepsTheOutlineBounds() {
        val ops = object : Coordinator() {
            override fun getTail() = ModifierNode()

            override fun draw(canvas: DrawCanvas, layer: LayerHandle?) {}

            override fun getDensity() = 1f

            override fun getFontScale() = 1f
        }
        val overlay = FlowResult()
        val configure = UnaryFunction { scope ->
            (scope as LayerScope).shape = ShapeConstants.BADGE_SHAPE
            scope.clip = true
            scope.size = PackedFloats.pack(4.4f, 3f)
            scope.density = ops
        }
        StateMachineTask(configure, ops, overlay, 10).invoke()
        assertEquals(Rect(0f, 0f, 4.4f, 3f), ops.lastOutlineBounds)
        assertEquals(Rect(0f, 0f, 4f, 3f), ops.lastBounds)
        assertTrue(overlay.registered)
        assertTrue(ops.initialized)
        assertEquals(1.5f, ((Coordinator.sharedScope.outline as RoundedOutline).roundRect.radii[0]))
        // The same shape again: the bounds are the cached ones.
        StateMachineTask(configure, ops, overlay, 10).invoke()
        assertEquals(false, overlay.registered)
    }

}
