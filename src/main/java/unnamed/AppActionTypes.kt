/*
 * Declares the data types and interfaces the app-actions code works against: package records,
 * device packages, pending install work, install records and the uninstaller. It also declares the
 * sealed results of a package check and of an uninstall.
 */
package unnamed

import android.content.pm.PackageManager
import androidx.work.WorkManager
import kotlinx.coroutines.flow.Flow

/** The stored package record of an app. */
data class PackageRecord(val githubRepoId: Long, val packageName: String, val installedVersion: String?)

/** The packages on the device. */
interface DevicePackages {
    val packageManager: PackageManager

    fun observe(): Flow<Any?>
}

/** Where AppActions finds the work manager and the pending installs. */
interface AppDataSource {
    val workManager: WorkManager
    val pending: PendingInstalls
}

interface PendingInstalls {
    /** Returns once the pending install of the app is cancelled. */
    suspend fun awaitCancel(githubRepoId: Long)
}

/** The installed-app records and the device's packages. */
interface PackageStore {
    val installedPackages: InstalledPackages
    val records: PackageRecords

    suspend fun lookup(githubRepoId: Long): PackageRecord?
}

interface InstalledPackages {
    val source: DevicePackages
}

interface PackageRecords {
    suspend fun packageName(githubRepoId: Long): String?
}

interface PendingWorkMap {
    fun current(): Flow<Any?>
}

interface InstallManager {
    val installedApps: InstalledAppRecords
    val uninstaller: Uninstaller
}

interface InstalledAppRecords {
    suspend fun deleteById(githubRepoId: Long)
}

interface Uninstaller {
    suspend fun uninstall(packageName: String): UninstallResult
}

/** The unique name of an app's install work. */
fun uniqueWorkName(githubRepoId: Long): String = "install-$githubRepoId"

/**
 * Uninstalled is a single object; Installed carries a version that may be null even though the
 * package is present.
 */
sealed class PackageCheckResult {
    object Uninstalled : PackageCheckResult()

    data class Installed(val installedVersion: String?) : PackageCheckResult()
}

/**
 * Like ResolvedStatus, but also keeps the PackageRecord the status was computed for.
 */
data class CachedStatus(val status: PackageCheckResult, val detail: Any?, val entry: PackageRecord)

data class ResolvedStatus(val status: PackageCheckResult, val detail: Any?)

/**
 * The three outcomes of an uninstall call; Failed keeps whatever error it was given, untyped.
 */
sealed class UninstallResult {
    object Uninstalled : UninstallResult()

    object NeedsConfirmation : UninstallResult()

    data class Failed(val error: Any?) : UninstallResult()
}

class UninstallException(message: String) : Exception(message)
