// Stand-ins for the Compose side of keyboard-inset tracking used by InsetsAnimator: MutableIntState
// (IntState, backed by the real Compose snapshot state), the inset height read from insets
// (InsetHeights), and the runnable, observer and animation block InsetsAnimator creates.
package unnamed

import androidx.compose.runtime.mutableIntStateOf
import androidx.core.view.WindowInsetsCompat
import kotlin.coroutines.Continuation

/** MutableIntState. */
class IntState(initial: Int) {
    private val state = mutableIntStateOf(initial)

    fun getIntValue(): Int = state.intValue

    fun setIntValue(value: Int) {
        state.intValue = value
    }
}

object InsetHeights {
    /** The inset height in px that the animator tracks. */
    @JvmStatic
    fun of(insets: WindowInsetsData?): Int? = insets?.compat?.getInsets(WindowInsetsCompat.Type.ime())?.bottom ?: 0
}

class InsetsAnimatorObserver(@JvmField val animator: InsetsAnimator)

/** A runnable the animator posts to its view; kind 8 runs after an insets animation ends. */
class ViewRunnable(@JvmField val animator: InsetsAnimator, @JvmField val kind: Byte) : Runnable {
    override fun run() {
        animator.animateTo(InsetHeights.of(RootInsets.of(animator.view))!!, 0)
    }
}

/** The suspend block that animates animator.insetsState to target (mode 0 idle, 2 after onStart). */
class InsetAnimationBlock(
    @JvmField val mode: Int,
    @JvmField val animator: InsetsAnimator,
    @JvmField val target: Int,
    @JvmField val completion: Continuation<Any?>?,
)

/** ≈ InsetHeights.of (InsetsAnimator.java). */
object InsetsMask {
    @JvmStatic
    fun compute(insets: Any?): Int = InsetHeights.of(insets as WindowInsetsData?)!!
}
