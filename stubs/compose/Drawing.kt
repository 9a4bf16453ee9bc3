// Stand-ins for Compose UI drawing internals: DrawScope (DrawingScope), CanvasDrawScope
// (CanvasScope) with its DrawParams and DrawContext (DrawingContext), the canvas and layer handles,
// LayoutDirection (LayoutDir, op1), Density (dh0), the modifier-node chain walked by drawContent
// (DrawNode, DelegateNode, NodeVector, NodeUtils) and the layout side (LayoutCoordinator,
// LayoutTreeNode, the owner view). Sizes and offsets are packed as two floats in one Long, as in
// Compose; nothing is drawn: each draw call goes to the canvas's record with its arguments.
package unnamed

/** LayoutDirection. */
interface LayoutDir

/** LayoutDirection under its obfuscated name. */
enum class op1 : LayoutDir {
    Ltr,
    Rtl,
}

/** Density under its obfuscated name. */
interface dh0 : ScreenDensity {
    fun T(value: Float): Int

    /** Dp.toPx. */
    fun C(value: Float): Float
}

/** Compose Canvas, as MultiTaskFunction names it. */
interface CanvasRef

/** Compose Canvas. */
interface DrawCanvas : CanvasRef {
    fun save()

    fun restore()

    /** A draw call with its arguments (nothing is drawn; a recording canvas keeps them). */
    fun record(call: String, args: List<Any?>) {}
}

/** GraphicsLayer, as MultiTaskFunction names it. */
interface LayerRef

/** GraphicsLayer. */
interface LayerHandle : LayerRef

/** DrawStyle (Fill or Stroke). */
interface PaintStyle

/** DrawStyle Fill, the draw calls' default style. */
object Fill : PaintStyle {
    override fun toString() = "Fill"
}

/** ImageBitmap. */
interface ImageData

/** ColorFilter. */
interface ColorTint

/** Brush. */
interface PaintBrush

/** Path. */
interface PathShape

/** DrawScope: a Density with a draw context, a size and the drawing primitives. */
interface DrawingScope : ScreenDensity {
    fun getDrawContext(): DrawingContext

    fun getLayoutDirection(): LayoutDir

    fun getSize(): Long

    fun getCenter(): Long

    fun dpToSp(dp: Float): Long

    fun dpSizeToSize(dpSize: Long): Long

    fun pxToDp(px: Float): Float

    fun dpToPx(dp: Float): Float

    fun roundSpToPx(sp: Long): Int

    fun spToDp(sp: Long): Float

    fun roundDpToPx(dp: Float): Int

    fun sizeToDpSize(size: Long): Long

    fun spToPx(sp: Long): Float

    fun pxToSp(px: Float): Long

    fun intToDp(px: Int): Float

    fun drawArc(color: Long, startAngle: Float, sweepAngle: Float, topLeft: Long, size: Long, alpha: Float, style: PaintStyle)

    fun drawImage(image: ImageData, srcSize: Long, dstOffset: Long, dstSize: Long, alpha: Float, colorFilter: ColorTint, filterQuality: Int)

    fun drawRect(color: Long, topLeft: Long, size: Long, style: PaintStyle, blendMode: Int)

    fun drawBrushRect(brush: PaintBrush, topLeft: Long, size: Long, alpha: Float, style: PaintStyle)

    fun drawBrushPath(path: PathShape, brush: PaintBrush, alpha: Float, style: PaintStyle, blendMode: Int)

    fun drawPath(path: PathShape, color: Long, alpha: Float, style: PaintStyle)

    fun drawLine(color: Long, start: Long, end: Long, strokeWidth: Float)

    fun drawCircle(radius: Float, color: Long, center: Long)

    fun drawBrushRoundRect(brush: PaintBrush, topLeft: Long, size: Long, cornerRadius: Long, alpha: Float, style: PaintStyle)

    fun drawRoundRect(color: Long, topLeft: Long, size: Long, cornerRadius: Long)
}

/** CanvasDrawScope.DrawParams: what the draw context reads and writes. */
class DrawParams(
    @JvmField var density: ScreenDensity,
    @JvmField var layoutDirection: LayoutDir,
    @JvmField var canvas: DrawCanvas?,
    @JvmField var size: Long,
)

/** DrawContext: a view of the scope's DrawParams, plus the layer being recorded into. */
class DrawingContext(private val params: DrawParams) {
    var canvas: DrawCanvas?
        get() = params.canvas
        set(value) {
            params.canvas = value
        }

    var density: ScreenDensity
        get() = params.density
        set(value) {
            params.density = value
        }

    var layoutDirection: LayoutDir
        get() = params.layoutDirection
        set(value) {
            params.layoutDirection = value
        }

    var size: Long
        get() = params.size
        set(value) {
            params.size = value
        }

    @JvmField
    var graphicsLayer: Any? = null
}

/** Packing of two floats in one Long (Size, Offset, DpSize), as Compose does. */
internal object PackedFloats {
    const val UNSPECIFIED = 0x7fc00000_7fc00000L

    fun pack(first: Float, second: Float): Long =
        (first.toRawBits().toLong() shl 32) or (second.toRawBits().toLong() and 0xffffffffL)

    fun first(packed: Long): Float = Float.fromBits((packed shr 32).toInt())

    fun second(packed: Long): Float = Float.fromBits(packed.toInt())
}

/** CanvasDrawScope: Density conversions from its params; the primitives draw onto the canvas. */
class CanvasScope : DrawingScope {
    @JvmField
    val drawParams = DrawParams(ConstantScale(0), op1.Ltr, null, 0L)

    @JvmField
    val drawContext = DrawingContext(drawParams)

    override fun getDrawContext(): DrawingContext = drawContext

    override fun getDensity(): Float = drawParams.density.getDensity()

    override fun getFontScale(): Float = drawParams.density.getFontScale()

    override fun getLayoutDirection(): LayoutDir = drawParams.layoutDirection

    override fun getSize(): Long = drawContext.size

    override fun getCenter(): Long {
        val size = getSize()
        return PackedFloats.pack(PackedFloats.first(size) / 2f, PackedFloats.second(size) / 2f)
    }

    override fun dpToPx(dp: Float): Float = dp * getDensity()

    override fun pxToDp(px: Float): Float = px / getDensity()

    override fun intToDp(px: Int): Float = px / getDensity()

    override fun roundDpToPx(dp: Float): Int {
        val px = dpToPx(dp)
        return if (px.isInfinite()) Int.MAX_VALUE else Math.round(px)
    }

    override fun spToDp(sp: Long): Float {
        check((sp and 0xff00000000L) == SP) { "Only Sp can convert to Px" }
        return Float.fromBits(sp.toInt()) * getFontScale()
    }

    override fun spToPx(sp: Long): Float = dpToPx(spToDp(sp))

    override fun roundSpToPx(sp: Long): Int = Math.round(spToPx(sp))

    override fun dpToSp(dp: Float): Long = packFloat(dp / getFontScale(), SP)

    override fun pxToSp(px: Float): Long = dpToSp(pxToDp(px))

    override fun dpSizeToSize(dpSize: Long): Long =
        if (dpSize == PackedFloats.UNSPECIFIED) PackedFloats.UNSPECIFIED
        else PackedFloats.pack(dpToPx(PackedFloats.first(dpSize)), dpToPx(PackedFloats.second(dpSize)))

    override fun sizeToDpSize(size: Long): Long =
        if (size == PackedFloats.UNSPECIFIED) PackedFloats.UNSPECIFIED
        else PackedFloats.pack(pxToDp(PackedFloats.first(size)), pxToDp(PackedFloats.second(size)))

    override fun drawArc(color: Long, startAngle: Float, sweepAngle: Float, topLeft: Long, size: Long, alpha: Float, style: PaintStyle): Unit =
        record("drawArc", color, startAngle, sweepAngle, topLeft, size, alpha, style)

    override fun drawImage(image: ImageData, srcSize: Long, dstOffset: Long, dstSize: Long, alpha: Float, colorFilter: ColorTint, filterQuality: Int): Unit =
        record("drawImage", image, srcSize, dstOffset, dstSize, alpha, colorFilter, filterQuality)

    override fun drawRect(color: Long, topLeft: Long, size: Long, style: PaintStyle, blendMode: Int): Unit =
        record("drawRect", color, topLeft, size, style, blendMode)

    override fun drawBrushRect(brush: PaintBrush, topLeft: Long, size: Long, alpha: Float, style: PaintStyle): Unit =
        record("drawBrushRect", brush, topLeft, size, alpha, style)

    override fun drawBrushPath(path: PathShape, brush: PaintBrush, alpha: Float, style: PaintStyle, blendMode: Int): Unit =
        record("drawBrushPath", path, brush, alpha, style, blendMode)

    override fun drawPath(path: PathShape, color: Long, alpha: Float, style: PaintStyle): Unit =
        record("drawPath", path, color, alpha, style)

    override fun drawLine(color: Long, start: Long, end: Long, strokeWidth: Float): Unit =
        record("drawLine", color, start, end, strokeWidth)

    override fun drawCircle(radius: Float, color: Long, center: Long): Unit =
        record("drawCircle", radius, color, center)

    override fun drawBrushRoundRect(brush: PaintBrush, topLeft: Long, size: Long, cornerRadius: Long, alpha: Float, style: PaintStyle): Unit =
        record("drawBrushRoundRect", brush, topLeft, size, cornerRadius, alpha, style)

    override fun drawRoundRect(color: Long, topLeft: Long, size: Long, cornerRadius: Long): Unit =
        record("drawRoundRect", color, topLeft, size, cornerRadius)

    private fun record(name: String, vararg args: Any?) = drawContext.canvas!!.record(name, args.toList())

    private companion object {
        /** TextUnitType.Sp in the unit bits of a packed TextUnit. */
        const val SP = 0x100000000L
    }
}

/** DrawModifierNode: a node that draws itself through the scope. */
interface DrawNode {
    fun draw(scope: GraphicsLayerScope)
}

/** DelegatingNode: a node whose behaviour comes from its chain of delegates. */
open class DelegateNode : ModifierNode() {
    @JvmField
    var delegate: ModifierNode? = null
}

/** MutableVector of modifier nodes, used as a stack by drawContent. */
class NodeVector(@JvmField var content: Array<ModifierNode?>) {
    @JvmField
    var size: Int = 0

    fun add(node: ModifierNode): Boolean {
        if (size == content.size) {
            content = content.copyOf(maxOf(1, size * 2))
        }
        content[size++] = node
        return true
    }

    internal fun removeLast(): ModifierNode? {
        val node = content[--size]
        content[size] = null
        return node
    }
}

/** The node-chain helpers (DelegatableNode.requireCoordinator, MutableVector.pop). */
object NodeUtils {
    /**
     * The kind argument is ignored here and the node's own coordinator is always returned, while
     * Compose's requireCoordinator uses the kind to step on to the wrapped coordinator when the
     * node is its coordinator's tail.
     */
    @JvmStatic
    fun requireCoordinator(node: Any, kind: Int): LayoutCoordinator =
        (node as ModifierNode).node.coordinator ?: throw IllegalStateException("Node is not attached to a coordinator")

    /** The last node pushed, or null when the vector is null or empty. */
    @JvmStatic
    fun popNext(vector: NodeVector?): ModifierNode? =
        if (vector == null || vector.size == 0) null else vector.removeLast()
}

/** LayoutNode, as far as drawing reads it. */
open class LayoutTreeNode {
    @JvmField
    var layoutDirection: LayoutDir = op1.Ltr

    @JvmField
    var owner: Any? = null

    /** Nothing is drawn, so there is no layer to redraw. */
    fun invalidateLayer() {}
}

/** NodeCoordinator: measures and draws one stretch of a layout node's modifier chain. */
abstract class LayoutCoordinator : ScreenDensity {
    @JvmField
    var measuredSize: Long = 0L

    @JvmField
    var layoutNode: LayoutTreeNode? = null

    @JvmField
    var wrapped: LayoutCoordinator? = null

    /** The last modifier node this coordinator covers. */
    abstract fun getTail(): ModifierNode

    abstract fun draw(canvas: DrawCanvas, layer: LayerHandle?)
}

/** The Owner (AndroidComposeView) that shares one draw scope between its nodes. */
interface ComposeHostView {
    fun getSharedDrawScope(): GraphicsLayerScope
}

object OwnerLookup {
    @JvmStatic
    fun requireOwner(node: LayoutTreeNode): Any = node.owner ?: throw IllegalStateException("LayoutNode should be attached to an owner")
}

object SizeUtils {
    /** Packed size equality (IntSize == other). */
    @JvmStatic
    fun isUnset(size: Long, other: Long): Boolean = size == other

    /** IntSize (two ints) to Size (two floats). */
    @JvmStatic
    fun toSize(intSize: Long): Long =
        PackedFloats.pack((intSize shr 32).toInt().toFloat(), intSize.toInt().toFloat())
}
