package unnamed

import android.content.Context

/** Access to Shizuku for silent installs. */
interface ShizukuApi

/** The Shizuku access of the app, checked against the given context's package manager. */
class DefaultShizukuApi(@JvmField val context: Context) : ShizukuApi

/** Where Shizuku stands, in the order the status card shows them. */
enum class ShizukuState {
    NotInstalled,
    NotRunning,
    PermissionRequired,
    Ready,
}

/** The user the Shizuku server runs as. */
enum class ShizukuUser {
    Unknown,
    Root,
    AdbShell,
}

/** Shizuku's state, the user its server runs as and its version (-1 when unknown). */
data class ShizukuStatus(
    @JvmField val state: ShizukuState,
    @JvmField val user: ShizukuUser,
    @JvmField val version: Int,
) {
    companion object {
        /** Shizuku is not installed. */
        @JvmField
        val NONE = ShizukuStatus(ShizukuState.NotInstalled, ShizukuUser.Unknown, -1)
    }
}
