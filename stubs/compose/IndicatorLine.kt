// Stand-ins for the Compose pieces of Material3's text-field indicator line (MultiTaskFunction
// kind 7): the node, CacheDrawScope and its params, Dp, AndroidPath, Outline and its kinds, the
// Shapes composition local. Paths are real android.graphics.Path objects.
package unnamed

import android.graphics.Path
import android.graphics.RectF

/** An animated value read by the node (Animatable.value). */
fun interface ReadableState {
    fun read(): Any?
}

/** IndicatorLineNode: the line height (a Dp state), its colour (a packed Color state) and an optional shape. */
open class ClipNode(
    @JvmField val heightState: ReadableState,
    @JvmField val colorState: ReadableState,
    @JvmField val shape: ShapeSpec?,
) : ModifierNode()

/** BuildDrawCacheParams: size packed as two floats (width high, height low) and direction. */
interface CacheParams {
    fun getSize(): Long

    fun getLayoutDirection(): LayoutDir
}

class DrawResult(@JvmField val block: Any?)

/** CacheDrawScope: density, params and drawWith(block). */
open class DrawCacheScope(@JvmField val params: CacheParams, private val density: Float, private val fontScale: Float) : ScreenDensity {
    @JvmField
    var drawResult: DrawResult? = null

    /**
     * Density and font scale come from the constructor, not from params as in Compose's
     * CacheDrawScope, which reads them from its BuildDrawCacheParams.
     */
    override fun getDensity() = density

    override fun getFontScale() = fontScale

    fun drawWith(block: Any?): Any? = DrawResult(block).also { drawResult = it }
}

class DpValue(@JvmField val value: Float) {
    override fun equals(other: Any?) = other is DpValue && other.value == value

    override fun hashCode() = value.hashCode()

    override fun toString() = DpValues.format(value)
}

/** AndroidPath: an android.graphics.Path with a reusable RectF. */
class PathWrapper(@JvmField val path: Path) : PathShape {
    @JvmField
    var rect: RectF? = null

    /** Path.op(first, second, operation): 0 difference, 1 intersect, 2 union, 3 xor, 4 reverse difference. */
    fun combine(first: PathWrapper, second: PathWrapper, operation: Int): Boolean =
        path.op(first.path, second.path, Path.Op.values()[operation])

    companion object {
        @JvmStatic
        fun appendRect(target: PathWrapper, rect: Any?) {
            target.path.addRect(rect as RectF, Path.Direction.CCW)
        }

        @JvmStatic
        fun appendRoundRect(target: PathWrapper, roundRect: Any?) {
            roundRect as RoundRectValue
            target.path.addRoundRect(roundRect.rect, roundRect.radii, Path.Direction.CCW)
        }

        @JvmStatic
        fun appendPath(target: PathWrapper, path: Any?) {
            target.path.addPath((path as PathWrapper).path)
        }
    }
}

object PathSupport {
    @JvmStatic
    fun newPath() = PathWrapper(Path())

    @JvmStatic
    fun reportInvalid(message: String): Nothing = throw IllegalStateException(message)
}

/** RoundRect: bounds and eight corner radii (x, y per corner, clockwise from top left). */
class RoundRectValue(@JvmField val rect: RectF, @JvmField val radii: FloatArray)

/** Outline. */
interface Outline {
    fun bounds(): Rect = when (this) {
        is RectOutline -> Rect(rect.left, rect.top, rect.right, rect.bottom)
        is RoundedOutline -> roundRect.rect.let { Rect(it.left, it.top, it.right, it.bottom) }
        is PathOutline -> android.graphics.RectF().also { path.path.computeBounds(it, true) }.let { Rect(it.left, it.top, it.right, it.bottom) }
        else -> throw IllegalStateException("Unknown outline")
    }
}

sealed class ShapeOutline : Outline

class RectOutline(@JvmField val rect: RectF) : ShapeOutline()

class RoundedOutline(@JvmField val roundRect: RoundRectValue) : ShapeOutline()

class PathOutline(@JvmField val path: PathWrapper) : ShapeOutline()

/** Material3 Shapes, as the indicator line reads it. */
class ShapeSet(@JvmField val baseShape: Any?)

/** A composition local a modifier node reads, with the default it has when nothing provides it. */
class LocalKey(@JvmField val name: String, @JvmField val defaultValue: () -> Any?) {
    override fun toString() = name
}

object ShapeLocals {
    /** LocalShapes; its default is Material3's default Shapes (the stand-in's base shape: rounded corners). */
    @JvmField
    val CURRENT = LocalKey("LocalShapes") { ShapeSet(ShapeTokens.ROUNDED) }
}

object NodeLocals {
    /** currentValueOf(local) from a modifier node: no stand-in layout node provides locals, so the local's default. */
    @JvmStatic
    fun read(node: ModifierNode, key: LocalKey): Any? = key.defaultValue()
}

/** A merged draw lambda; kind 18 (the only one built) draws the content and then the indicator path in the node's colour. */
class SwitchDrawBlock(@JvmField val path: PathWrapper, @JvmField val node: ClipNode, @JvmField val kind: Byte) : (Any?) -> Any? {
    override fun invoke(scope: Any?): Any? {
        scope as GraphicsLayerScope
        scope.drawContent()
        scope.drawPath(path, node.colorState.read() as Long, 1f, Fill)
        return Unit
    }
}
