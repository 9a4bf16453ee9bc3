// Pending (j2): coroutine names InsetsAnimator needs, owned by others; the integrator joins them
// with kotlinx.coroutines stand-ins (LaunchScope = TaskScope = CoroutineScope; LaunchedTask =
// CoroutineTask = Job; TaskLauncher.launch = InstallUtils.startCoroutineDefault).
package unnamed

import java.util.concurrent.CancellationException

interface LaunchScope

interface CoroutineTask {
    fun cancel(cause: CancellationException?)

    fun isActive(): Boolean
}

interface LaunchedTask : CoroutineTask

object TaskLauncher {
    @JvmStatic
    fun launch(scope: LaunchScope, context: Any?, start: Any?, block: Any, mask: Int): LaunchedTask = TODO("B3")
}
