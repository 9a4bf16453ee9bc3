// Pending (helper mtf): names that MultiTaskFunction.java uses but other developers own (function
// shapes, Unit holder, Compose runtime state, coroutine and channel machinery, graphics and insets
// names, the app's install states, MultiTypeHolder's names). Only the members MultiTaskFunction
// calls; the integrator reconciles them with the owners' declarations.
package unnamed

import android.view.View
import java.util.concurrent.CancellationException

// (a) Function shapes and Unit.
// (a) Compose runtime state and effects.
/** DisposableEffectScope (cast only). */
interface DisposableScope

// (b) Coroutine machinery.
object CancellationFactory {
    /** kotlinx.coroutines CancellationException(message, cause). */
    @JvmStatic
    fun create(message: String?, cause: Throwable?): CancellationException =
        CancellationException(message).also { it.initCause(cause) }
}

/** A CompletableJob: cancel(cause) and complete(). */
interface RequestJob {
    fun cancel(cause: CancellationException?)

    fun finish()
}

/** A continuation resumed with a value (kind 0). */
interface Resumable {
    fun resume(value: Any?)
}

interface ResumableTask : Resumable

/** A channel's close-on-completion handler: the first cause is recorded and closes the channel. */
class ChannelCloser(@JvmField val channel: ClosableResource) {
    @JvmField
    var closeCause: ClosedState? = null
}

class ClosedState(@JvmField val cause: CancellationException?)

// (c) Graphics, drawing and insets (GraphicsLayerScope, InsetsAnimator).

/** ≈ InsetsSupport.level (InsetsAnimator.java). */
object InsetsDefaults {
    @JvmField
    var flag: Int = 0
}

/** ≈ InsetHeights.of (InsetsAnimator.java). */
object InsetsMask {
    @JvmStatic
    fun compute(insets: Any?): Int = TODO("C6")
}

// (d) The app's install states.


/** NavBackStackEntry (ActionFactory.java uses it too). */
open class BackStackEntry(@JvmField val destination: Destination?, @JvmField val arguments: ArgumentsHolder)

// (f) MultiTypeHolder.kt's names.

