// Stand-ins for Compose foundation Pager internals: PagerState (ho2) with its layout info, density
// and page size, and Orientation (dl2).
package unnamed

/** Orientation. */
enum class dl2 {
    Vertical,
    Horizontal,
}

/** PagerState: m() the layout info, n the density, o() the page size with spacing in pixels. */
open class ho2(@JvmField val n: dh0) {
    /** PagerLayoutInfo: e the orientation, b the page count (as the snap code reads it). */
    class Info(@JvmField val e: dl2, @JvmField val b: Int)

    open fun m(): Info = TODO("C4")

    open fun o(): Float = TODO("C4")
}
