/*
 * Connects a repository id to an installed Android package and acts on it: checking presence
 * through PackageManager, resolving a displayed status from a cache, launching, and uninstalling.
 * Each action first looks up the recorded package name in packageStore. A missing record counts as
 * uninstalled, ends the action early, or throws, depending on the action. After a successful
 * uninstall, awaitPendingWork clears the stored state.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

class AppActions(
    private val dataSource: AppDataSource,
    private val packageStore: PackageStore,
    val settingsStore: SettingsStore,
    val pendingWork: PendingWorkMap,
    private val installManager: InstallManager,
    private val context: Context,
) {

    /**
     * Cancels the WorkManager job named by uniqueWorkName for this id, then suspends until the
     * pending tracker has cancelled the same id.
     */
    suspend fun cancelPendingWork(githubRepoId: Long) {
        dataSource.workManager.cancelUniqueWork(uniqueWorkName(githubRepoId))
        dataSource.pending.awaitCancel(githubRepoId)
    }

    // Clears what is stored for an app once it has been uninstalled.
    suspend fun awaitPendingWork(githubRepoId: Long) {
        dataSource.pending.awaitCancel(githubRepoId)
        installManager.installedApps.deleteById(githubRepoId)
    }

    /**
     * Without a stored record, PackageManager is never queried. When the package exists, the
     * result carries the stored installedVersion and ignores the PackageInfo returned.
     */
    suspend fun checkInstalled(githubRepoId: Long): PackageCheckResult {
        val record = packageStore.lookup(githubRepoId)
            ?: return PackageCheckResult.Uninstalled
        return try {
            packageStore.installedPackages.source.packageManager.getPackageInfo(record.packageName, 0)
            PackageCheckResult.Installed(record.installedVersion)
        } catch (_: PackageManager.NameNotFoundException) {
            PackageCheckResult.Uninstalled
        }
    }

    /**
     * A cached status is returned unchanged, with its detail, unless it is stale. For example, a
     * cache saying Installed whose package was removed goes to checkInstalled, and the detail
     * becomes null.
     */
    suspend fun resolveStatus(githubRepoId: Long, cached: CachedStatus?): ResolvedStatus {
        if (cached != null && !isInstallable(cached)) {
            return ResolvedStatus(cached.status, cached.detail)
        }
        return ResolvedStatus(checkInstalled(githubRepoId), null)
    }

    // True when the cached status says installed but the package is gone.
    suspend fun isInstallable(cached: CachedStatus): Boolean {
        if (cached.status !is PackageCheckResult.Installed) return false
        // With no recorded package name there is nothing to verify, so the cache counts as stale.
        val packageName = packageStore.records.packageName(cached.entry.githubRepoId) ?: return true
        return try {
            packageStore.installedPackages.source.packageManager.getPackageInfo(packageName, 0)
            false
        } catch (_: PackageManager.NameNotFoundException) {
            true
        }
    }

    /**
     * Returns quietly when there is no package name or no launch intent. NEW_TASK lets
     * startActivity run from a Context that is not an Activity.
     */
    suspend fun launchApp(githubRepoId: Long) {
        val packageName = packageStore.records.packageName(githubRepoId) ?: return
        val intent = context.packageManager.getLaunchIntentForPackage(packageName)
        if (intent != null) {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    suspend fun uninstall(githubRepoId: Long) {
        val packageName = packageStore.records.packageName(githubRepoId)
            ?: error("Cannot uninstall githubRepoId=$githubRepoId: no recorded package name")
        // Only the Uninstalled branch clears stored state; after the system delete screen opens,
        // records stay until something else clears them.
        when (val result = installManager.uninstaller.uninstall(packageName)) {
            is UninstallResult.Uninstalled -> awaitPendingWork(githubRepoId)
            is UninstallResult.NeedsConfirmation -> {
                val intent = Intent(Intent.ACTION_DELETE, Uri.parse("package:$packageName"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
            is UninstallResult.Failed ->
                throw UninstallException("Failed to uninstall $packageName: ${result.error}")
        }
    }
}
