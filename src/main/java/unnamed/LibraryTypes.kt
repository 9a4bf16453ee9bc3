/*
 * Declares what the installed-apps screen and install progress are built from: the settings,
 * loaders and sync and cleanup hooks, the UiState values, and small suspend function objects the
 * view model runs. The screen's apps come from pairing each InstalledApp with whether its package
 * name is among the device packages. content() then wraps those pairs with the settings, filter
 * and mode into LibraryContent. InstallModel reaches remote updates through a chain of holders
 * (store, remote, service, channel), and ProgressFlow forwards its source flow unchanged.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** The library's settings. */
interface SettingsRepository {
    val dao: RoomDao

    fun observe(): Flow<Any?>
}

/** What the installed-apps screen needs beside its repository and settings. */
interface AppDependencies {
    val packages: DevicePackages
    val itemsLoader: ItemsLoader
    val installer: InstallSync
    val cleaner: InstallCleaner
}

interface ItemsLoader {
    suspend fun load(): List<Any?>
}

interface InstallSync {
    suspend fun run()
}

/** Removes the records of apps that are no longer installed. */
interface InstallCleaner {
    val packages: DevicePackages
    val repository: ListLoader
}

/**
 * All is the only mode, so LibraryContent.mode is always All.
 */
enum class LibraryFilter {
    All,
}

/** The installed-apps screen state. */
interface UiState

object LoadingState : UiState

/** A recorded install, and whether its package is on the device. */
data class LibraryApp(val app: InstalledApp, val onDevice: Boolean)

/** The installed-apps screen with its content. */
data class LibraryContent(val apps: List<LibraryApp>, val settings: Any?, val filter: List<Any?>, val mode: LibraryFilter) : UiState

/** The screen state from the installs, the settings, the filter and the mode. */
suspend fun content(installs: Any?, settings: Any?, filter: List<Any?>, mode: LibraryFilter): UiState =
    LibraryContent(installs as List<LibraryApp>, settings, filter, mode)

/** The installed-apps view model's bodies: kind 0 syncs at start, kind 1 loads the filter when the settings flow starts. */
class InstalledAppsTask(val viewModel: InstalledAppsViewModel, val completion: Any?, val kind: Int) :
    suspend (Any?) -> kotlin.Unit {
    // One class serves both bodies by dispatching on kind. Kind 0 runs syncInstalls, and any other
    // kind runs loadFilter.
    override suspend fun invoke(scope: Any?) {
        if (kind == 0) viewModel.syncInstalls() else viewModel.loadFilter()
    }
}

/** Pairs the installs with the device packages (a set of package names). */
class InstallsTransform(val kind: Int, val completion: Any?, val viewModel: InstalledAppsViewModel) : suspend (Any?, Any?) -> Any? {
    /**
     * Membership is tested by package name. For example, an install of "a.b" with packages {"a.b"}
     * gives onDevice true. installs must be a list of InstalledApp and packages a Set, or the
     * casts throw.
     */
    override suspend fun invoke(installs: Any?, packages: Any?): Any? =
        (installs as List<InstalledApp>).map { LibraryApp(it, it.packageName in packages as Set<*>) }
}

/** An app's install progress, from the local progress rows and the remote updates. */
class InstallModel(val store: InstallStore) {
    /**
     * Both helpers sit on the companion, so callers can build a key or the completed-install value
     * without an InstallModel. defaultStatus builds a new Pair on every read.
     */
    companion object {
        /** The key of the target's progress rows: its install id. */
        fun keyOf(target: InstallTarget): Long = target.id

        /** What a completed install streams once: the running stream's pair with no progress row and no remote update. */
        val defaultStatus: Any?
            get() = Pair(null, null)
    }
}

interface InstallStore {
    val local: LocalInstalls
    val remote: RemoteInstalls
}

interface LocalInstalls {
    val dao: InstallProgressDao
}

interface InstallProgressDao {
    val owner: ItemDao
}

interface RemoteInstalls {
    val service: InstallService
}

interface InstallService {
    val channel: InstallChannel
}

interface InstallChannel {
    fun updates(): Flow<Any?>
}

/** The combined progress of install id; what it does with the store and id the code does not show. */
class ProgressFlow(val source: Flow<Any?>, val store: InstallStore, val id: Long) : Flow<Any?> {
    /**
     * Collection goes straight to source, so every collector starts source afresh and sees exactly
     * its values.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) = source.collect(collector)
}

/** The owner of the flows that CombinedStateHolder combines. */
class StateOwner(@JvmField val primary: Any?, @JvmField val secondary: Any?) {
    /** The primary flow's current value. */
    fun scope(): Any? = (primary as? FlowSource)?.flow?.value
}

/**
 * INITIAL is read-only, so one empty list can stand for "nothing combined" everywhere it is used.
 */
object Defaults {
    /** No values combined yet. */
    @JvmField
    val INITIAL: Any? = emptyList<Any?>()
}
