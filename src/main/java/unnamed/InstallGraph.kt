package unnamed

import android.content.Context
import android.content.pm.PackageManager
import androidx.work.WorkManager

/** The package installer client under the name ComponentFactory gives it. */
class PackageInstallerWrapper(context: Context, marker: Char) : PackageInstallerClient(context, marker)

class PackageHelper(
    @JvmField val client: PackageInstallerWrapper,
    @JvmField val helper: PackageInstallerHelper,
    @JvmField val features: FeatureSettings?,
)

class AppInstaller(@JvmField val packageManager: PackageManager, @JvmField val context: Context)

class PendingInstallStore(@JvmField val installer: AppInstaller)

/** The downloads; AppActions takes it as its settings store. */
class DownloadController(@JvmField val listLoader: ListLoader, @JvmField val pendingStore: PendingInstallStore) : SettingsStore(null)

class SyncRepository(
    @JvmField val listLoader: ListLoader,
    @JvmField val records: WorkerRecordStore,
    @JvmField val cache: CacheProvider,
    @JvmField val installer: AppInstaller,
)

class SyncController(@JvmField val repository: SyncRepository)

/** The work manager and pending installs that AppActions reads. */
class AppStore(@JvmField val keyStore: th4, @JvmField val dataSource: ClientDataSource) : AppDataSource {
    override val workManager: WorkManager
        get() = keyStore.workManager

    override val pending: PendingInstalls
        get() = TODO("F3")
}

/** The installed-app records and device packages that AppActions reads. */
class StatusStore(@JvmField val listLoader: ListLoader, @JvmField val pendingStore: PendingInstallStore, @JvmField val baseUrl: String) :
    PackageStore {
    override val installedPackages: InstalledPackages
        get() = TODO("F3")

    override val records: PackageRecords
        get() = TODO("F3")

    override suspend fun lookup(githubRepoId: Long): PackageRecord? = TODO("F3")
}

class DetectorFactory(@JvmField val features: FeatureSettings?)

/** The installed apps and the uninstaller that AppActions uses. */
class DeviceChecker(@JvmField val detectorFactory: DetectorFactory, @JvmField val listLoader: ListLoader) : InstallManager {
    override val installedApps: InstalledAppRecords
        get() = TODO("F3")

    override val uninstaller: Uninstaller
        get() = TODO("F3")
}

/** The worker factory binding (kind 0). */
class ComponentFactoryBinding(@JvmField val factory: ComponentFactory)
