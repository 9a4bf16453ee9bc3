/*
 * Mirrors the system animator duration scale into a flow. It also provides a helper that runs a
 * block under a MutationGuard's mutex as the guard's owner, and a loop that replays a spring
 * animation forever.
 */
package unnamed

import android.content.ContentResolver
import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.provider.Settings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

suspend fun observeAnimatorScale(
    resolver: ContentResolver,
    uri: Uri,
    observer: ContentObserver,
    channel: Channel<Unit>,
    context: Context,
    flow: FlowCollector<Float>
) {
    resolver.registerContentObserver(uri, false, observer)
    try {
        // Each change notification re-reads the current scale
        for (change in channel) {
            flow.emit(
                Settings.Global.getFloat(context.contentResolver, "animator_duration_scale", 1.0f)
            )
        }
    } finally {
        resolver.unregisterContentObserver(observer)
    }
}

suspend fun <R> CoroutineScope.runExclusively(
    priority: MutationPriority,
    guard: MutationGuard,
    block: suspend () -> R,
): R {
    val owner = MutationOwner(priority, coroutineContext[Job]!!)
    guard.takeOver(owner)
    val mutex = guard.mutex
    mutex.lock()
    try {
        try {
            return block()
        } finally {
            // Clear the owner only if no newer one has replaced it
            val current = guard.currentOwner
            // Retries while the compareAndSet fails but this owner is still current. Once another
            // owner has taken over, the loop stops and leaves that owner in place.
            while (!current.compareAndSet(owner, null) && current.get() === owner) {
            }
        }
    } finally {
        mutex.unlock(null)
    }
}

suspend fun CoroutineScope.repeatSpringAnimation(
    target: AnimatedValue,
    values: List<*>,
    progress: AnimationProgress,
    listener: AnimationListener,
): Nothing {
    val spec = SpringConfig(0.6f, 200.0f, 0.1f)
    while (true) {
        val job = launch { target.animateThrough(spec, values, progress, listener) }
        // Each cycle lasts at least 650 ms, and a new run starts only after join, so runs never
        // overlap. The loop ends only through cancellation.
        delay(650L)
        job.join()
    }
}
