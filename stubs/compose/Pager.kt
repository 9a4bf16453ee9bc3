// Stand-ins for Compose foundation Pager internals: PagerState (ho2) with its layout info, density
// and page size, and Orientation (dl2).
package unnamed

/** Orientation. */
enum class dl2 {
    Vertical,
    Horizontal,
}

/** PagerState: m() the layout info, n the density, o() the page size with spacing in pixels, dragDelta the current drag. */
open class ho2(@JvmField val n: dh0, @JvmField val info: Info, @JvmField var dragDelta: Float) {
    /** PagerLayoutInfo: e the orientation, b the page size in pixels. */
    class Info(@JvmField val e: dl2, @JvmField val b: Int)

    open fun m(): Info = info

    /**
     * Page size only, with no page spacing added as PagerState does.
     */
    open fun o(): Float = info.b.toFloat()
}
