// Stand-ins for androidx.core window-insets types under the names the decompiled files use. Each
// wraps the real androidx.core object: WindowInsetsData (WindowInsetsCompat), InsetsAnimation
// (WindowInsetsAnimationCompat), AnimationBounds (its BoundsCompat), InsetsAnimationCallback
// (WindowInsetsAnimationCompat.Callback), InsetsListener (OnApplyWindowInsetsListener) and
// RootInsets (ViewCompat.getRootWindowInsets).
package unnamed

import android.os.Build
import android.view.View
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat

class WindowInsetsData(@JvmField val compat: WindowInsetsCompat)

class InsetsAnimation(@JvmField val compat: WindowInsetsAnimationCompat)

class AnimationBounds(@JvmField val compat: WindowInsetsAnimationCompat.BoundsCompat)

/** WindowInsetsAnimationCompat.Callback; dispatchMode 1 is DISPATCH_MODE_CONTINUE_ON_SUBTREE. */
abstract class InsetsAnimationCallback(@JvmField val dispatchMode: Int) {
    open fun onPrepare(animation: InsetsAnimation) {}

    open fun onStart(animation: InsetsAnimation, bounds: AnimationBounds): AnimationBounds = bounds

    abstract fun onProgress(insets: WindowInsetsData, runningAnimations: List<*>): WindowInsetsData

    open fun onEnd(animation: InsetsAnimation) {}
}

/** OnApplyWindowInsetsListener. */
fun interface InsetsListener {
    fun onApplyInsets(view: View, insets: WindowInsetsData): WindowInsetsData
}

/**
 * The view's rootWindowInsets is read directly, and that call exists only from API 23, while
 * ViewCompat.getRootWindowInsets returns null on older levels.
 */
object RootInsets {
    /** The view's root window insets, or null while it is detached. */
    @JvmStatic
    fun of(view: View): WindowInsetsData? = view.rootWindowInsets?.let { WindowInsetsData(WindowInsetsCompat.toWindowInsetsCompat(it)) }
}

object InsetsSupport {
    /** The SDK level the insets code runs on. */
    @JvmField
    val level: Int = Build.VERSION.SDK_INT
}

/** ≈ InsetsSupport.level (InsetsAnimator.java). */
object InsetsDefaults {
    @JvmField
    var flag: Int = 0
}
