// Stand-ins for Compose geometry Rect and the foundation bring-into-view / scroll follow-up pieces
// StateMachineTask kinds 1, 2 and 4 use: ContentInViewNode (ScrollNode), BringIntoViewResponderNode
// (BringIntoViewNode), its request queue, and the hide-and-launch check of kind 1.
package unnamed

/** Rect in floats; Java builds it from ints. */
data class Rect(@JvmField val left: Float, @JvmField val top: Float, @JvmField val right: Float, @JvmField val bottom: Float) {
    /** translate(offset): the offset packs x in the high and y in the low 32 bits. */
    fun scrollBy(offset: Long): Rect {
        val x = Float.fromBits((offset ushr 32).toInt())
        val y = Float.fromBits(offset.toInt())
        return Rect(left + x, top + y, right + x, bottom + y)
    }

    companion object {
        @JvmField
        val EMPTY = Rect(0f, 0f, 0f, 0f)
    }
}

/** What kind 1 checks before it launches its job. */
interface ActiveCheck {
    fun isActive(): Boolean
}

/** The suspend lambda kind 1 launches. */
class CheckJob(@JvmField val kind: Byte, @JvmField val continuation: Any?, @JvmField val check: ActiveCheck) : BinaryFunction {
    override fun invoke(scope: Any?, continuation: Any?): Any? = TODO("C4")
}

/** () -> Rect?: the bounds of the child to bring into view. */
interface BoundsProvider : () -> Rect?

/** BringIntoViewResponderNode. */
open class BringIntoViewNode(@JvmField val owner: ScrollNode) {
    companion object {
        @JvmStatic
        fun findRect(node: BringIntoViewNode, coordinator: Coordinator, bounds: BoundsProvider): Rect? = TODO("C4")
    }
}

/** BringIntoViewSpec. */
interface Constraints

/** The request queue of ContentInViewNode. */
class VectorWrapper(@JvmField val vector: MutableVector)

/** ContentInViewNode. */
open class ScrollNode(@JvmField val queue: VectorWrapper) {
    /** The viewport size (IntSize). */
    @JvmField
    var sizeA: Long = 0L

    @JvmField
    var pendingFocus: Boolean = false

    @JvmField
    var focusedRect: Invocable? = null

    fun computeDistance(rect: Rect, offset: Long, size: Long): Long = TODO("C4")

    fun currentOffset(): Long = TODO("C4")

    fun computeOffset(spec: Constraints, size: Long): Float = TODO("C4")

    companion object {
        @JvmStatic
        fun trySend(node: ScrollNode, rect: Rect, offset: Long, size: Long, mask: Int): Boolean = TODO("C4")
    }
}

/** The after-frame result of the scroll animation. */
class ScrollResult {
    @JvmField
    var offset: Float = 0f
}

object Debug {
    @JvmStatic
    fun warn(message: String) {
        android.util.Log.w("BringIntoView", message)
    }
}
