// Stand-ins for the targets of invokeOnCompletion handlers in MultiTaskFunction (kinds 0, 6, 18,
// 24): a one-shot flag, a releasable handle, a completable handle and a closable resource.
package unnamed

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.CancellationException

/** The resume-once flag of MultiTaskFunction kind 0 (a process-wide static, as the code reads it). */
object SingleFireState {
    @JvmField
    val fired = AtomicBoolean(false)
}

fun interface ReleaseHandle {
    fun release()
}

fun interface CompletionHandle {
    fun finish(value: Any?)
}

fun interface ClosableResource {
    fun close()
}

/** A channel's close-on-completion handler: the first cause is recorded and closes the channel. */
class ChannelCloser(@JvmField val channel: ClosableResource) {
    /**
     * No code here sets this field or closes the channel.
     */
    @JvmField
    var closeCause: ClosedState? = null
}

class ClosedState(@JvmField val cause: CancellationException?)
