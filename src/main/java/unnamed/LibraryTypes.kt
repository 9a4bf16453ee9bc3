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

enum class LibraryFilter {
    All,
}

/** The installed-apps screen state. */
interface UiState

object LoadingState : UiState

/** The screen state from the installs, the settings, the filter and the mode. */
suspend fun content(installs: Any?, settings: Any?, filter: List<Any?>, mode: LibraryFilter): UiState = TODO("F4")

/** The installed-apps view model's bodies: kind 0 runs at start, kind 1 wraps the settings flow. */
class InstalledAppsTask(val viewModel: InstalledAppsViewModel, val completion: Any?, val kind: Int) :
    suspend (CoroutineScope) -> kotlin.Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        TODO("F4")
    }
}

/** Pairs the installs with the device packages. */
class InstallsTransform(val kind: Int, val completion: Any?, val viewModel: InstalledAppsViewModel)

/** An app's install progress, from the local progress rows and the remote updates. */
class InstallModel(val store: InstallStore) {
    companion object {
        fun keyOf(target: InstallTarget): Long = TODO("F7")

        val defaultStatus: Any?
            get() = TODO("F7")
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

class ProgressFlow(val source: Flow<Any?>, val store: InstallStore, val id: Long) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        TODO("F7")
    }
}

/** The owner of the flows that CombinedStateHolder combines. */
class StateOwner(@JvmField val primary: Any?, @JvmField val secondary: Any?) {
    /** The primary flow's current value. */
    fun scope(): Any? = (primary as? FlowSource)?.flow?.value
}

object Defaults {
    /** No values combined yet. */
    @JvmField
    val INITIAL: Any? = emptyList<Any?>()
}
