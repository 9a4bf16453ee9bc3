/*
 * Checks that GraphicsLayerScope.recordContent walks a chain of draw nodes, where each node draws
 * and then calls drawContent to reach the next, and that the walk ends in the layout coordinator's
 * own draw. A recording canvas turns save, restore and draw calls into strings so that their order
 * and arguments can be compared exactly. Afterwards the scope's per-draw state is checked to have
 * been cleared.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class DrawingTest {
    /**
     * record joins the call name with its argument list, giving strings such as drawRect[1, 0, 7,
     * Fill, 3].
     */
    private class Canvas : DrawCanvas {
        val calls = ArrayList<String>()

        override fun save() {
            calls.add("save")
        }

        override fun restore() {
            calls.add("restore")
        }

        override fun record(call: String, args: List<Any?>) {
            calls.add("$call$args")
        }
    }

    private class Coordinator(val tailNode: ModifierNode, owner: Any) : LayoutCoordinator() {
        init {
            layoutNode = LayoutTreeNode().also { it.owner = owner }
            // Puts 4 in the high 32 bits and 3 in the low 32 bits; SizeUtils.toSize unpacks this
            // value for the inner node's expected size.
            measuredSize = (4L shl 32) or 3L
        }

        override fun getTail() = tailNode

        override fun getDensity() = 2f

        override fun getFontScale() = 1f

        override fun draw(canvas: DrawCanvas, layer: LayerHandle?) {
            canvas.record("coordinator", emptyList())
        }
    }

    private class Rectangle(val color: Long) : ModifierNode(), DrawNode {
        init {
            kinds = 4
            aggregateKinds = 4
        }

        override fun draw(scope: GraphicsLayerScope) {
            // The rectangle is drawn before drawContent, so each node's rect comes before
            // everything drawn beneath it.
            scope.drawRect(color, 0L, scope.getSize(), FillStyle, 3)
            scope.drawContent()
        }
    }

    private object FillStyle : PaintStyle {
        override fun toString() = "Fill"
    }

    @Test
    fun graphicsLayerScopeDrawsEachNodeThenTheCoordinator() {
        val scope = GraphicsLayerScope()
        val owner = object : ComposeHostView {
            override fun getSharedDrawScope() = scope
        }
        val outer = Rectangle(1L)
        val inner = Rectangle(2L)
        outer.child = inner
        val coordinator = Coordinator(inner, owner)
        outer.coordinator = coordinator
        inner.coordinator = coordinator
        coordinator.wrapped = Coordinator(inner, owner)
        val canvas = Canvas()
        // The outer rect draws with the 7L passed in here. The inner rect, reached through
        // drawContent, uses the size derived from the coordinator's measuredSize.
        scope.recordContent(canvas, 7L, coordinator, outer, null)
        val size = SizeUtils.toSize(coordinator.measuredSize)
        // Each node's drawing is bracketed by save and restore, so the two restores close in
        // reverse order after the single coordinator draw.
        assertEquals(
            listOf("save", "drawRect[1, 0, 7, Fill, 3]", "save", "drawRect[2, 0, $size, Fill, 3]", "coordinator[]", "restore", "restore"),
            canvas.calls,
        )
        assertNull(scope.drawingNode)
        assertNull(scope.drawContext.canvas)
        // Once the draw is over, dpToPx(1) gives 1 rather than using the coordinator's density of
        // 2.
        assertEquals(1f, scope.dpToPx(1f), 0f)
    }
}
