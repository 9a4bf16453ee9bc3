// Stand-ins for WorkManager internals NetworkRequestConstraintController uses (StateMachineTask
// kind 6): its network callback, and the logger and tag, which hand on to androidx.work's own.
package unnamed

import android.net.ConnectivityManager

abstract class NetworkCallback : ConnectivityManager.NetworkCallback()

/** androidx.work.Logger. */
object LogRegistry {
    @JvmStatic
    fun get(): androidx.work.Logger = androidx.work.Logger.get()
}

object Tags {
    @JvmField
    val TAG: String = androidx.work.Logger.tagWithPrefix("WorkConstraintsTracker")
}
