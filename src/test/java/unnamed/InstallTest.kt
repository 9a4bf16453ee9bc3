/*
 * Tests the install pipeline end to end. A tap on Install enqueues unique work, and WorkManager
 * runs it through the locator's worker factory. InstallWorker turns the work data into an
 * InstallRequest and maps the installer's result to retry or success. The package helper commits
 * sessions and maps PackageInstaller status codes to results, and AppActions checks, resolves,
 * launches, cancels and uninstalls apps against the installs table. Each instance publishes its
 * server's base URL through a system property before building the ServiceLocator, and stop()
 * clears it and closes the server.
 */
package unnamed

import android.app.Application
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageInstaller
import android.content.pm.ResolveInfo
import android.os.Looper
import androidx.work.Configuration
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import androidx.work.workDataOf
import app.yuki.core.installer.InstallWorker
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.server.StandInServer

@RunWith(RobolectricTestRunner::class)
class InstallTest {
    private val context: Application = RuntimeEnvironment.getApplication()
    private val server = StandInServer()
    /**
     * The property must be set before ServiceLocator is constructed, which is why the locator is
     * built inside run, after `server` in field order.
     */
    private val locator = run {
        System.setProperty("yuki.baseUrl", server.baseUrl)
        ServiceLocator(context)
    }
    /**
     * The same factory backs WorkManager and the hand-built workers, so both get the locator's
     * dependencies.
     */
    private val factory = ComponentFactory(locator, 0).get() as WorkerFactory
    private val installer = context.packageManager.packageInstaller
    /**
     * The row expected in the installs table for repository 42 after an install or a direct
     * record() call.
     */
    private val tiny = InstalledApp(42, "com.example.tiny", "Tiny", "o/tiny", null, "1.2.9", VersionState.DETECTED)

    init {
        // Drops any WorkManager delegate left by an earlier test, so initialize installs a new
        // instance with this test's factory.
        WorkManagerImpl.setDelegate(null)
        WorkManager.initialize(context, Configuration.Builder().setWorkerFactory(factory).build())
    }

    @After
    fun stop() {
        server.close()
        System.clearProperty("yuki.baseUrl")
    }

    /**
     * Polls the condition every 10 ms for up to 10 seconds, failing with "timed out". Each round
     * idles the main looper so main-thread work posted by receivers and WorkManager runs.
     */
    private fun awaitOn(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /**
     * Builds WorkerParameters by hand with a chosen run attempt count. The progress and foreground
     * updaters throw, so a worker that reports either fails the test. Each call creates its own
     * single-thread executor.
     */
    private fun parameters(data: Data, attempt: Int): WorkerParameters {
        val executor = Executors.newSingleThreadExecutor()
        return WorkerParameters(
            UUID.randomUUID(), data, emptyList(), WorkerParameters.RuntimeExtras(), attempt, 0, executor, Dispatchers.Default,
            WorkManagerTaskExecutor(executor), factory, { _, _, _ -> error("no progress") }, { _, _, _ -> error("no foreground") },
        )
    }

    /**
     * Creates the worker through the factory by class name, the same way WorkManager would, so it
     * gets injected dependencies.
     */
    private fun worker(data: Data, attempt: Int) =
        factory.createWorker(context, InstallWorker::class.java.name, parameters(data, attempt)) as InstallWorker

    private fun loader() = locator.listLoader.get() as ListLoader

    /**
     * Inserts the app straight into the installs table. The `!!` throws for an app whose
     * repository is null, and the version state is stored by enum name.
     */
    private fun record(app: InstalledApp) = runBlocking {
        val sql = "INSERT INTO installs (id, packageName, label, repository, version, versionState) VALUES (?, ?, ?, ?, ?, ?)"
        performQuery(loader().source.database, false, true, SqlBlock(sql, listOf(app.id.toString(), app.packageName, app.label, app.repository!!, app.version, app.versionState.name), 0))
    }

    @Test
    fun tapOnInstallRunsTheWorkerThroughWorkManagerAndRecordsTheApp() {
        val request = InstallRequest(RepoInfo(42, "o/tiny", "Tiny", null), AssetInfo("files/tiny-1.2.9.apk", "1.2.9", "tiny.apk"))
        val tasks = (ComponentFactory(locator, 26).get() as ClientTaskRunner).tasks
        // Invoking the Install action through the handler enqueues the install work for repository
        // 42.
        ActionInvokeLambdas(InstallHandler(tasks, request, {}), InstallAction.Install, 0).invoke()
        // Looks up the work by the unique name for id 42. `single()` also asserts that exactly one
        // request exists.
        val work = { WorkManager.getInstance(context).getWorkInfosForUniqueWork(uniqueWorkName(42)).get().single() }
        awaitOn { work().state.isFinished }
        assertEquals(WorkInfo.State.SUCCEEDED, work().state)
        // A successful run leaves a row equal to `tiny`, including the DETECTED version state.
        assertEquals(tiny, runBlocking { loader().loadItem(42) })
    }

    @Test
    fun cancelledInstallRetriesWhileFewerThanThreeAttemptsAndMissingDataFails() = runBlocking {
        // Carries every required key but no file name, which is why the built request's third
        // asset field is null.
        val data = workDataOf("githubRepoId" to 42L, "slug" to "o/tiny", "title" to "Tiny", "downloadUrl" to "files/tiny-1.2.9.apk", "versionTag" to "1.2.9")
        val requests = ArrayList<InstallRequest>()
        val cancelled = object : Installer {
            // Always fails with Cancelled and records each request it receives.
            override suspend fun install(request: InstallRequest): InstallResult = InstallResult.Failure(InstallState.Cancelled).also { requests += request }
        }
        // A cancelled install at attempt 0 asks for a retry. At attempt 2 it ends in success
        // instead of retrying again.
        assertEquals(ListenableWorker.Result.retry(), InstallWorker(context, parameters(data, 0), cancelled).doWork())
        assertEquals(ListenableWorker.Result.success(), InstallWorker(context, parameters(data, 2), cancelled).doWork())
        assertEquals(InstallRequest(RepoInfo(42, "o/tiny", "Tiny", null), AssetInfo("files/tiny-1.2.9.apk", "1.2.9", null)), requests[0])
        // Missing keys throw IllegalStateException naming the key, before the installer is
        // reached, as the request count of 2 below confirms.
        val missingId = assertThrows(IllegalStateException::class.java) { runBlocking { worker(workDataOf("slug" to "o/tiny"), 0).doWork() } }
        assertEquals("Install work data is missing a 'githubRepoId' value", missingId.message)
        val missingSlug = assertThrows(IllegalStateException::class.java) { runBlocking { worker(workDataOf("githubRepoId" to 42L), 0).doWork() } }
        assertEquals("Install work data is missing a 'slug' value", missingSlug.message)
        assertEquals(2, requests.size)
        // No PackageInstaller session was opened, because the fake installer never touches the
        // device.
        assertTrue(installer.mySessions.isEmpty())
    }

    @Test
    fun installApkCommitsASessionOnTheDevice() = runBlocking {
        val helper = (locator.packageHelper.get() as PackageHelper).helper
        val file = java.io.File(context.cacheDir, "a.apk").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // Unconfined starts collecting at once on this thread. awaitOn then idles the main looper
        // so the session's status can arrive.
        val results = CoroutineScope(Dispatchers.Unconfined).async { helper.installApk(file, object : InstallCallback {}).toList() }
        awaitOn { results.isCompleted }
        assertEquals(listOf<InstallResult>(InstallSuccess), results.await())
        assertEquals(1, installer.mySessions.size)
    }

    @Test
    fun eachFailureStatusMapsAsTheHelperSays() = runBlocking {
        val helper = (locator.packageHelper.get() as PackageHelper).helper
        val seen = ArrayList<InstallResult>()
        val collector = FlowCollector<InstallResult> { seen += it }
        // Pairs each failure status with the message passed in. Only the blocked case carries one.
        val codes = listOf(
            PackageInstaller.STATUS_FAILURE_BLOCKED to "blocked", PackageInstaller.STATUS_FAILURE_ABORTED to null,
            PackageInstaller.STATUS_FAILURE_INVALID to null, PackageInstaller.STATUS_FAILURE_INCOMPATIBLE to null,
            PackageInstaller.STATUS_FAILURE_CONFLICT to null, PackageInstaller.STATUS_FAILURE_STORAGE to null,
            PackageInstaller.STATUS_FAILURE to null,
        )
        for ((code, message) in codes) {
            // Every failure status returns false and emits one Failure into `seen`.
            assertEquals(false, helper.handleInstallStatus(collector, InstallStatus(1, code, message, null)))
        }
        val confirm = Intent("app.yuki.test.CONFIRM")
        // Pending user action returns true, emits InstallPending and starts the confirmation
        // intent as an activity.
        assertEquals(true, helper.handleInstallStatus(collector, InstallStatus(1, PackageInstaller.STATUS_PENDING_USER_ACTION, null, confirm)))
        // Removing the pending result leaves only the failures, so they can be compared in order.
        assertEquals(InstallPending, seen.removeAt(seen.size - 1))
        assertEquals(confirm.action, shadowOf(context).nextStartedActivity.action)
        // INVALID and INCOMPATIBLE both map to InstallIncompatible. A generic failure with no
        // message gets a message that names the status.
        val expected = listOf(
            InstallFailed("blocked"), InstallAborted, InstallIncompatible, InstallIncompatible, InstallConflict, InstallStorageError,
            InstallFailed("PackageInstaller status 1"),
        ).map { InstallResult.Failure(it) }
        assertEquals(expected, seen)
    }

    /**
     * Registers the package in the shadow PackageManager along with a launcher activity named
     * "<package>.Main", so checks and launches can resolve it.
     */
    private fun putOnDevice(packageName: String) {
        val pm = shadowOf(context.packageManager)
        pm.installPackage(PackageInfo().apply { this.packageName = packageName })
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName)
        pm.addResolveInfoForIntent(launcher, ResolveInfo().apply { activityInfo = ActivityInfo().apply { this.packageName = packageName; name = "$packageName.Main" } })
    }

    @Test
    fun appActionsCheckResolveLaunchAndCancel() = runBlocking {
        val actions = ComponentFactory(locator, 42).get() as AppActions
        record(tiny)
        // A recorded app that is not on the device, and an id with no record at all, both report
        // Uninstalled.
        assertEquals(PackageCheckResult.Uninstalled, actions.checkInstalled(42))
        assertEquals(PackageCheckResult.Uninstalled, actions.checkInstalled(7))
        putOnDevice("com.example.tiny")
        assertEquals(PackageCheckResult.Installed("1.2.9"), actions.checkInstalled(42))
        val cached = CachedStatus(PackageCheckResult.Installed("0.1"), "d", PackageRecord(42, "com.example.tiny", "0.1"))
        // For an app on the device, the cached status is returned with its description, keeping
        // version 0.1 instead of the recorded 1.2.9.
        assertEquals(ResolvedStatus(PackageCheckResult.Installed("0.1"), "d"), actions.resolveStatus(42, cached))
        // A cached entry for a package that is not on the device resolves to Uninstalled, and its
        // description is dropped.
        assertEquals(ResolvedStatus(PackageCheckResult.Uninstalled, null), actions.resolveStatus(7, cached.copy(entry = PackageRecord(7, "x", null))))
        actions.launchApp(42)
        val started = shadowOf(context).nextStartedActivity
        assertEquals("com.example.tiny.Main", started.component!!.className)
        // Activities started from an Application context need FLAG_ACTIVITY_NEW_TASK.
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        val manager = WorkManager.getInstance(context)
        // The one-hour delay keeps the request enqueued, so the cancellation can be observed.
        val waiting = OneTimeWorkRequest.Builder(InstallWorker::class.java).setInitialDelay(1, TimeUnit.HOURS).build()
        manager.enqueueUniqueWork(uniqueWorkName(42), ExistingWorkPolicy.KEEP, waiting).result.get()
        actions.cancelPendingWork(42)
        assertEquals(WorkInfo.State.CANCELLED, manager.getWorkInfoById(waiting.id).get()!!.state)
        // Inserting a clients row makes pendingWork emit a map from id to package name.
        performQuery(loader().source.database, false, true, SqlBlock("INSERT INTO clients (id, packageName, updatedAt) VALUES (?, ?, 0)", listOf("42", "com.example.tiny"), 0))
        assertEquals(mapOf(42L to "com.example.tiny"), actions.pendingWork.current().first())
    }

    @Test
    fun uninstallClearsRecordsAsksForConfirmationOrFails() {
        val actions = ComponentFactory(locator, 42).get() as AppActions
        // Per-package broadcast action that uninstall registers a receiver for.
        val action = "app.yuki.INSTALL_STATUS.uninstall.com.example.tiny"
        // Starts uninstall(42) without blocking, waits until both the receiver and the shadow
        // installer's status receiver exist, then sends the given status. It returns the exception
        // the call threw, or null.
        fun uninstall(status: Int, message: String? = null): Any? {
            val call = CoroutineScope(Dispatchers.Unconfined).async { runCatching { actions.uninstall(42) }.exceptionOrNull() }
            awaitOn {
                shadowOf(context).registeredReceivers.any { it.intentFilter.hasAction(action) } &&
                    shadowOf(installer).getLastUninstalledStatusReceiver("com.example.tiny") != null
            }
            val receiver = shadowOf(installer).getLastUninstalledStatusReceiver("com.example.tiny")
            receiver.sendIntent(context, 0, Intent().putExtra(PackageInstaller.EXTRA_STATUS, status).putExtra(PackageInstaller.EXTRA_STATUS_MESSAGE, message), null, null, null)
            awaitOn { call.isCompleted }
            return runBlocking { call.await() }
        }
        record(tiny)
        putOnDevice("com.example.tiny")
        // Pending user action ends without error. It starts ACTION_DELETE for the package and
        // keeps the record.
        assertEquals(null, uninstall(PackageInstaller.STATUS_PENDING_USER_ACTION))
        val delete = shadowOf(context).nextStartedActivity
        assertEquals(Intent.ACTION_DELETE to "package:com.example.tiny", delete.action to delete.dataString)
        assertEquals(tiny, runBlocking { loader().loadItem(42) })
        // A failure status throws UninstallException with the package name and the status message.
        val failed = uninstall(PackageInstaller.STATUS_FAILURE, "nope") as UninstallException
        assertEquals("Failed to uninstall com.example.tiny: nope", failed.message)
        assertEquals(null, uninstall(PackageInstaller.STATUS_SUCCESS))
        assertEquals(null, runBlocking { loader().loadItem(42) })
        // Once the record is gone, a further uninstall throws IllegalStateException.
        assertTrue(runBlocking { runCatching { actions.uninstall(42) } }.exceptionOrNull() is IllegalStateException)
    }

    @Test
    fun libraryJoinsInstallsWithDeviceAndSettingsAndSyncDropsUninstalled() {
        val loader = loader()
        val device = locator.installer.get() as AppInstaller
        // Same app under id 43 with a package that is never put on the device, so sync should drop
        // it.
        val gone = tiny.copy(id = 43, packageName = "com.example.gone")
        record(tiny)
        record(gone)
        // Gives the uninstalled app a progress row, so the check at the end can show that the
        // cleanup removed it.
        runBlocking { performQuery(loader.source.database, false, true, SqlBlock("INSERT INTO install_progress (id, progress) VALUES (?, 0.5)", listOf("43"), 0)) }
        putOnDevice("com.example.tiny")
        var syncs = 0
        val settings = object : SettingsRepository {
            override val dao: RoomDao = loader.source

            override fun observe() = (locator.settingsStore.get() as SettingsStore).observe()
        }
        // One object serves as items loader, sync and cleaner. Its sync counts each call and fails
        // with "offline", so the library must still load when syncing fails.
        val deps = object : AppDependencies, ItemsLoader, InstallSync, InstallCleaner {
            override val packages: DevicePackages = device
            override val itemsLoader: ItemsLoader = this
            override val installer: InstallSync = this
            override val cleaner: InstallCleaner = this
            override val repository: ListLoader = loader

            override suspend fun load(): List<Any?> = listOf("o/tiny")

            override suspend fun run() {
                syncs++
                error("offline")
            }
        }
        val model = InstalledAppsViewModel(loader, settings, deps)
        val states = ArrayList<UiState>()
        CoroutineScope(Dispatchers.Default).async { model.uiState.collect { states += it } }
        val expected = LibraryContent(listOf(LibraryApp(tiny, true)), emptyMap<String, String>(), listOf("o/tiny"), LibraryFilter.All)
        // Waits until the latest state lists only `tiny` flagged true, no settings entries, the
        // loaded slugs and the All filter.
        awaitOn { states.lastOrNull() == expected }
        assertEquals(LoadingState, states.first())
        // Sync ran exactly once even though it threw.
        assertEquals(1, syncs)
        assertEquals(listOf(tiny), runBlocking { loader.loadAll() })
        val progress = runBlocking { performQuery(loader.source.database, true, false) { it.prepare("SELECT count(*) FROM install_progress").use { row -> row.step(); row.getLong(0) } } }
        // Dropping the uninstalled app also removed its install_progress row.
        assertEquals(0L, progress)
    }
}
