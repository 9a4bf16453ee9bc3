// Stand-ins for Compose geometry Rect and the foundation bring-into-view / scroll follow-up pieces
// StateMachineTask kinds 1, 2 and 4 use: ContentInViewNode (ScrollNode), BringIntoViewResponderNode
// (BringIntoViewNode), its request queue, and the hide-and-launch check of kind 1.
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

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

/** What kind 1 checks before it launches its job: whether it shows, and how it hides (as TooltipState). */
interface ActiveCheck {
    fun isActive(): Boolean

    /** Hides what is shown. */
    suspend fun dismiss()
}

/** The suspend lambda kind 1 launches: it dismisses the check. */
class CheckJob(@JvmField val kind: Byte, @JvmField val continuation: Any?, @JvmField val check: ActiveCheck) : (Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, continuation: Any?): Any? {
        val body: suspend () -> kotlin.Unit = { check.dismiss() }
        return body.startCoroutineUninterceptedOrReturn(continuation as Continuation<kotlin.Unit>)
    }
}

/** () -> Rect?: the bounds of the child to bring into view. */
interface BoundsProvider : () -> Rect?

/** BringIntoViewResponderNode. */
open class BringIntoViewNode(@JvmField val owner: ScrollNode) {
    companion object {
        @JvmStatic
        fun findRect(node: BringIntoViewNode, coordinator: Coordinator, bounds: BoundsProvider): Rect? =
            bounds() ?: Rect(0f, 0f, (coordinator.measuredSize shr 32).toFloat(), coordinator.measuredSize.toInt().toFloat())
    }
}

/** BringIntoViewSpec: how far to scroll so an item at offset with this size shows in the container. */
interface Constraints {
    fun calculateScrollDistance(offset: Float, size: Float, containerSize: Float): Float
}

/** The request queue of ContentInViewNode. */
class VectorWrapper(@JvmField val vector: MutableVector)

/** ContentInViewNode; its children sit at its origin (positions are not modelled). */
open class ScrollNode(@JvmField val queue: VectorWrapper, @JvmField val orientation: dl2, @JvmField val spec: Constraints) {
    /** The viewport size (IntSize). */
    @JvmField
    var sizeA: Long = 0L

    @JvmField
    var pendingFocus: Boolean = false

    @JvmField
    var focusedRect: (() -> Any?)? = null

    /** relocationOffset(rect, containerSize): the packed Offset that brings rect into view. */
    fun computeDistance(rect: Rect, offset: Long, size: Long): Long = distance(spec, rect, offset).let {
        if (orientation == dl2.Vertical) it.toRawBits().toLong() and 0xffffffffL else it.toRawBits().toLong() shl 32
    }

    private fun distance(spec: Constraints, rect: Rect, containerSize: Long): Float = if (orientation == dl2.Vertical) {
        spec.calculateScrollDistance(rect.top, rect.bottom - rect.top, containerSize.toInt().toFloat())
    } else {
        spec.calculateScrollDistance(rect.left, rect.right - rect.left, (containerSize shr 32).toFloat())
    }

    /** The viewport size. */
    fun currentOffset(): Long = sizeA

    /** calculateScrollDelta: the scroll the newest request that fits the viewport (else the focused child) needs. */
    fun computeOffset(spec: Constraints, size: Long): Float {
        if (sizeA == 0L) return 0f
        var target: Rect? = null
        val vector = queue.vector
        for (i in vector.size - 1 downTo 0) {
            val rect = (vector.content[i] as Entry).rectProvider!!.invoke() as Rect? ?: continue
            val fits = if (orientation == dl2.Vertical) rect.bottom - rect.top <= sizeA.toInt() else rect.right - rect.left <= (sizeA shr 32)
            if (!fits) {
                if (target == null) target = rect
                break
            }
            target = rect
        }
        if (target == null && pendingFocus) target = focusedRect!!.invoke() as Rect?
        return if (target == null) 0f else distance(spec, target, sizeA)
    }

    companion object {
        /** isMaxVisible(rect): mask bit 2 takes the viewport size. */
        @JvmStatic
        fun trySend(node: ScrollNode, rect: Rect, offset: Long, size: Long, mask: Int): Boolean {
            val d = node.distance(node.spec, rect, if (mask and 2 != 0) node.sizeA else size)
            return Math.abs(d) <= 0.5f
        }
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
