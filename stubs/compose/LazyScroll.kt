// Stand-ins for Compose foundation's lazy-layout scroll state (LazyListState/LazyGridState's
// onScroll, the measure result shifted without remeasure) and the pager's drag-to-page state, named
// by MultiTaskFunction kinds 14 and 25.
package unnamed

/** A measure result: shiftBy returns the result scrolled by delta px, or null if that needs a remeasure. */
fun interface LayoutSnapshot {
    fun shiftBy(delta: Int, updateAnimations: Boolean): LayoutSnapshot?
}

fun interface PrefetchHandle {
    fun cancel()
}

/** The scroll side of a lazy list or grid state. */
abstract class ScrollDragState(
    @JvmField val layoutState: MutableState,
    @JvmField val remeasureTrigger: MutableState,
    @JvmField val reverseLayout: Boolean,
) {
    @JvmField
    var pendingScroll: Float = 0.0F

    @JvmField
    var dragging: Boolean = false

    @JvmField
    var approachSnapshot: LayoutSnapshot? = null

    @JvmField
    var prefetchHandle: PrefetchHandle? = null

    abstract fun canScrollBackward(): Boolean

    abstract fun canScrollForward(): Boolean

    abstract fun applySnapshot(snapshot: LayoutSnapshot, reverse: Boolean, shifted: Boolean)

    abstract fun dispatchRemaining(consumed: Float, snapshot: LayoutSnapshot)

    abstract fun currentSnapshot(): LayoutSnapshot
}

/** PagerState as the drag handler sees it. */
abstract class PageLayoutState(@JvmField val targetPage: IntState) {
    abstract fun getPageSize(): Int

    abstract fun getCurrentPage(): Int

    abstract fun coercePage(page: Int): Int
}

class PagerDragHandler(@JvmField val pagerState: PageLayoutState)
