/*
 * The Shizuku access types, plus the two enums a ShizukuStatus combines: how close Shizuku is to
 * usable, and which user its server runs as.
 */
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
