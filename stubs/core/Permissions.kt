// Stand-in for androidx.core's ContextCompat.checkSelfPermission (StateMachineTask kind 11).
package unnamed

import android.content.Context
import android.os.Process

object PermissionUtils {
    /** 0 (PERMISSION_GRANTED) when granted, -1 otherwise. */
    @JvmStatic
    fun checkPermission(context: Context, permission: String): Int =
        context.checkPermission(permission, Process.myPid(), Process.myUid())
}
