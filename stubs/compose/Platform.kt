// Stand-ins for Compose UI platform internals held by MultiTypeHolder's per-kind constructors:
// the soft-keyboard controller's API 30 helper and its show-IME runnable, IntRect, the typeface
// helpers chosen by API level, and the small holders (callback, binding, delegate, thread factory)
// whose library could not be told apart.
package unnamed

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import java.util.concurrent.ThreadFactory

/** SoftwareKeyboardControllerCompat.Impl30: the view whose window insets controller is used. */
class ViewHelper(view: View, @JvmField val kind: Byte) {
    var view: View = view
}

/** The runnable posted to show the soft keyboard for a view once its window has focus. */
class ViewAction(@JvmField val view: View, @JvmField val kind: Byte) : Runnable {
    override fun run() {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.showSoftInput(view, 0)
    }
}

/** IntRect: integer bounds. */
data class IntBounds(
    @JvmField val left: Int,
    @JvmField val top: Int,
    @JvmField val right: Int,
    @JvmField val bottom: Int,
)

/** The API 28 and later helper of a kind-4 holder (PlatformTypefacesApi28, probably). */
class Api28Helper(@JvmField val kind: Byte)

/** The pre-API 28 helper of a kind-4 holder. */
class LegacyHelper(@JvmField val kind: Byte)

/** The callback of a kind-13 holder, bound to that holder. */
class HolderCallback(@JvmField val holder: MultiTypeHolder)

/** What a kind-18 holder binds. */
interface BindingTarget

/** The default source of a binding. */
class DefaultSource private constructor() {
    companion object {
        @JvmField
        val INSTANCE = DefaultSource()
    }
}

/** A binding of a target to its source (kind 18). */
class ScopedBinding(@JvmField val source: DefaultSource, @JvmField val target: BindingTarget)

/** The delegate a kind-25 holder stores. */
interface StoredDelegate

/** The thread factory of a kind-22 holder's cached thread pool. */
open class WorkerThreadFactory : ThreadFactory {
    override fun newThread(task: Runnable): Thread = Thread(task)
}
