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

    @Test
    fun indicatorLineAndDrawCallback() {
        val params = object : CacheParams {
            override fun getSize() = PackedFloats.pack(10f, 8f)

            override fun getLayoutDirection() = op1.Ltr
        }
        val scope = DrawCacheScope(params, 2f, 1f)
        val node = ClipNode({ DpValue(2f) }, BadgeShape(2))
        val result = MultiTaskFunction(node, 7).invoke(scope) as DrawResult
        val bounds = android.graphics.RectF()
        (result.block as SwitchDrawBlock).path.path.computeBounds(bounds, true)
        assertEquals(android.graphics.RectF(0f, 4f, 10f, 8f), bounds)
        // Kind 1 hands the scope's canvas and layer to the draw callback.
        val drawn = ArrayList<Any?>()
        val canvasScope = GraphicsLayerScope()
        val canvas = object : DrawCanvas {
            override fun save() {}

            override fun restore() {}
        }
        canvasScope.drawContext.canvas = canvas
        MultiTaskFunction(DrawCallbackHolder { c, layer -> drawn.add(c); drawn.add(layer) }, 1).invoke(canvasScope)
        assertEquals(listOf(canvas, null), drawn)
    }
}
