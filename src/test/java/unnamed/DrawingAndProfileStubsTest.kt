package unnamed

import java.util.concurrent.Executor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DrawingAndProfileStubsTest {
    private class Density2 : ScreenDensity {
        override fun getDensity() = 2f
        override fun getFontScale() = 1f
    }

    private class Coordinator(private val d: ScreenDensity) : LayoutCoordinator() {
        override fun getDensity() = d.getDensity()
        override fun getFontScale() = d.getFontScale()
        override fun getTail() = ModifierNode()
        override fun draw(canvas: DrawCanvas, layer: LayerHandle?) {}
    }

    private class Canvas : DrawCanvas {
        val calls = mutableListOf<String>()
        override fun save() { calls += "save" }
        override fun restore() { calls += "restore" }
    }

    @Test
    fun recordContentSetsAndRestoresContext() { // C2
        val scope = GraphicsLayerScope()
        val coordinator = Coordinator(Density2()).apply { layoutNode = LayoutTreeNode().apply { layoutDirection = op1.Rtl } }
        val canvas = Canvas()
        var seen = ""
        val node = object : ModifierNode(), DrawNode {
            override fun draw(scope: GraphicsLayerScope) {
                seen = "${scope.pxToDp(48f)} ${scope.getLayoutDirection()} ${scope.getSize()} ${scope.drawingNode === this}"
            }
        }
        scope.recordContent(canvas, 7L, coordinator, node, null)
        assertEquals("24.0 Rtl 7 true", seen)
        assertEquals(listOf("save", "restore"), canvas.calls)
        assertEquals(op1.Ltr, scope.getLayoutDirection())
        assertEquals(0L, scope.getSize())
        assertNull(scope.drawingNode)
        assertEquals(1f, scope.getDensity())
    }

    @Test
    fun popNextIsLastInFirstOut() { // C2
        val a = ModifierNode()
        val b = ModifierNode()
        val vector = NodeVector(arrayOfNulls(1)).apply { add(a); add(b) }
        assertSame(b, NodeUtils.popNext(vector))
        assertSame(a, NodeUtils.popNext(vector))
        assertNull(NodeUtils.popNext(vector))
        assertNull(NodeUtils.popNext(null))
    }

    @Test
    fun profileWriterPostsResultsToCallback() { // C5
        val got = mutableListOf<String>()
        val callback = object : DiagnosticsCallback {
            override fun logProfileCompressed() { got += "compressed" }
            override fun onResult(resultCode: Int, o: Any?) { got += "$resultCode $o" }
        }
        val direct = Executor { it.run() }
        val writer = AssetFontLoader(null, direct, callback, "apk", null)
        writer.postMessage(7, "io")
        callback.m()
        assertEquals(listOf("7 io", "compressed"), got)
    }
}
