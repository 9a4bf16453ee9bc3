/*
 * Adapts the device, the installs database and WorkManager to the interfaces that the app's view
 * models and actions ask for. AppInstaller reads installed package names, and SyncRepository loads
 * the recorded installs through ListLoader and writes detected versions back with SqlBlock.
 * StatusStore and DeviceChecker answer lookups, deletions and uninstalls by repository id.
 * AppStore waits on an install's unique work, and ComponentFactoryBinding lets WorkManager build
 * InstallWorker with the app's Installer. Several classes implement many interfaces and hand
 * themselves out through their getters.
 */
package unnamed

import android.content.Context
import android.content.pm.PackageInstaller
import android.content.pm.PackageManager
import androidx.room.util.performSuspending
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import app.yuki.core.installer.InstallWorker
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

/** The package installer client under the name ComponentFactory gives it. */
class PackageInstallerWrapper(context: Context, marker: Char) : PackageInstallerClient(context, marker)

class PackageHelper(
    @JvmField val client: PackageInstallerWrapper,
    @JvmField val helper: PackageInstallerHelper,
    @JvmField val features: FeatureSettings?,
)

/** The device's packages. */
class AppInstaller(override val packageManager: PackageManager, @JvmField val context: Context) : DevicePackages {
    /** The names of the installed packages. */
    override fun observe(): Flow<Any?> = flow { emit(packageManager.getInstalledPackages(0).map { it.packageName }.toSet()) }
}

class PendingInstallStore(@JvmField val installer: AppInstaller)

/** The downloads; AppActions takes it as its settings store, the library as its settings over the installs' database. */
class DownloadController(@JvmField val listLoader: ListLoader, @JvmField val pendingStore: PendingInstallStore) : SettingsStore(null), SettingsRepository {
    /**
     * The settings read the same Room DAO that the list loader uses.
     */
    override val dao: RoomDao
        get() = listLoader.source
}

/** The library's sync over the recorded installs and the device: their repositories, their versions as the device has them. */
class SyncRepository(
    @JvmField val listLoader: ListLoader,
    @JvmField val records: WorkerRecordStore,
    @JvmField val cache: CacheProvider,
    @JvmField val installer: AppInstaller,
) : ItemsLoader, InstallSync, InstallCleaner {
    override val packages: DevicePackages
        get() = installer

    override val repository: ListLoader
        get() = listLoader

    /** The repositories of the recorded installs. */
    override suspend fun load(): List<Any?> = (listLoader.loadAll() as List<InstalledApp>).mapNotNull { it.repository }

    /** Records the version that the device has of each recorded app on it. */
    override suspend fun run() {
        for (app in listLoader.loadAll() as List<InstalledApp>) {
            // An app the device no longer has throws NameNotFoundException and is skipped, as is
            // one whose versionName is null, so its stored version stays as it was.
            val version = try {
                installer.packageManager.getPackageInfo(app.packageName, 0).versionName
            } catch (_: PackageManager.NameNotFoundException) {
                null
            } ?: continue
            val sql = "UPDATE installs SET version = ?, versionState = ? WHERE id = ?"
            // Each app gets its own write, run as not read-only and in a transaction; for id 42 at
            // version "1.2", the texts "1.2", "DETECTED" and "42" fill the three placeholders.
            performSuspending(listLoader.source.db, false, true, SqlBlock(sql, listOf(version, VersionState.DETECTED.name, app.id.toString()), 0))
        }
    }
}

/** What the installed-apps view model needs beside its repository and settings, all from the sync repository. */
class SyncController(@JvmField val repository: SyncRepository) : AppDependencies {
    override val packages: DevicePackages
        get() = repository.installer

    override val itemsLoader: ItemsLoader
        get() = repository

    override val installer: InstallSync
        get() = repository

    override val cleaner: InstallCleaner
        get() = repository
}

/** The work manager and pending installs that AppActions reads. */
class AppStore(override val workManager: WorkManager, @JvmField val dataSource: ClientDataSource) : AppDataSource {
    override val pending: PendingInstalls
        get() = object : PendingInstalls {
            override suspend fun awaitCancel(githubRepoId: Long) {
                // Suspends until the first emitted list in which every work info has finished; an
                // empty list satisfies all, so with no work under that name it returns at once.
                workManager.getWorkInfosForUniqueWorkFlow(uniqueWorkName(githubRepoId)).first { infos -> infos.all { it.state.isFinished } }
            }
        }
}

/** The installed-app records and device packages that AppActions reads. */
class StatusStore(@JvmField val listLoader: ListLoader, @JvmField val pendingStore: PendingInstallStore, @JvmField val baseUrl: String) :
    PackageStore, InstalledPackages, PackageRecords {
    /**
     * StatusStore serves as its own InstalledPackages and PackageRecords.
     */
    override val installedPackages: InstalledPackages
        get() = this

    override val records: PackageRecords
        get() = this

    override val source: DevicePackages
        get() = pendingStore.installer

    /**
     * Null when no install is recorded under that id.
     */
    override suspend fun packageName(githubRepoId: Long): String? = lookup(githubRepoId)?.packageName

    override suspend fun lookup(githubRepoId: Long): PackageRecord? =
        (listLoader.loadItem(githubRepoId) as InstalledApp?)?.let { PackageRecord(it.id, it.packageName, it.version) }
}

class DetectorFactory(@JvmField val features: FeatureSettings?)

/** The installed apps and the uninstaller that AppActions uses. */
class DeviceChecker(@JvmField val detectorFactory: DetectorFactory, @JvmField val listLoader: ListLoader) :
    InstallManager, InstalledAppRecords, Uninstaller {
    override val installedApps: InstalledAppRecords
        get() = this

    override val uninstaller: Uninstaller
        get() = this

    override suspend fun deleteById(githubRepoId: Long) {
        // The id is bound as text, like the other SqlBlock arguments.
        performSuspending(listLoader.source.db, false, true, SqlBlock("DELETE FROM installs WHERE id = ?", listOf(githubRepoId.toString()), 0))
    }

    /** Uninstalls through the device's PackageInstaller and maps its status. */
    override suspend fun uninstall(packageName: String): UninstallResult {
        // Requires the features and a ContextLogger inside their logger; a null features throws at
        // !!, and another logger type throws at the cast.
        val context = (detectorFactory.features!!.logger.logger as ContextLogger).context
        // Stays Failed(null) unless the status callback assigns a result.
        var result: UninstallResult = UninstallResult.Failed(null)
        receiveStatuses(context, "uninstall.$packageName", { context.packageManager.packageInstaller.uninstall(packageName, it) }) { status ->
            result = when (status.code) {
                PackageInstaller.STATUS_SUCCESS -> UninstallResult.Uninstalled
                PackageInstaller.STATUS_PENDING_USER_ACTION -> UninstallResult.NeedsConfirmation
                else -> UninstallResult.Failed(status.message ?: "PackageInstaller status ${status.code}")
            }
            false
        }
        return result
    }
}

/** The worker factory (kind 0): builds InstallWorker with the app's Installer. */
class ComponentFactoryBinding(@JvmField val factory: ComponentFactory) : WorkerFactory() {
    override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker? =
        if (workerClassName == InstallWorker::class.java.name) {
            // The container's profile source must yield an Installer, or the cast throws.
            InstallWorker(appContext, workerParameters, factory.container.profileSource.get() as Installer)
        } else {
            // Returning null lets WorkManager fall back to its default factory for every other
            // worker class.
            null
        }
}
