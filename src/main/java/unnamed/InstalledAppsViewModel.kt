/*
 * Builds one screen state for installed apps by combining five sources: the stored installs table,
 * observed device packages, settings changes, a loaded filter list and a library mode. Creating
 * the model launches an InstalledAppsTask on viewModelScope. loadFilter fills the filter list.
 * syncInstalls runs the installer and then deletes rows for packages the device no longer has. The
 * shared state starts as LoadingState and is kept alive while there are subscribers.
 */
package unnamed

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.room.util.performSuspending
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class InstalledAppsViewModel(
    private val repository: ListLoader,
    private val settings: SettingsRepository,
    private val deps: AppDependencies,
) : ViewModel() {

    private val loading = MutableStateFlow(false)
    private val filter = MutableStateFlow<List<Any?>>(emptyList())
    private val mode = MutableStateFlow(LibraryFilter.All)

    val isLoading: StateFlow<Boolean> = loading.asStateFlow()
    /**
     * Must stay below the three MutableStateFlows, because property initializers run in order and
     * createUiState reads filter and mode, which would still be null if declared later.
     */
    val uiState: StateFlow<UiState> = createUiState()

    init {
        viewModelScope.launch(block = InstalledAppsTask(this, null, 0))
    }

    private fun createUiState(): StateFlow<UiState> {
        val source = repository.source
        val flows = arrayOf("installs")
        val installs = createFlowFromTables(source.db, flows, InstallQuery(source, 1))
        val mapped = MappedFlow(installs, 2)
        val packages = deps.packages.observe()
        val withPackages = PairedFlow(mapped, packages, InstallsTransform(2, null, this), 0)
        val changes = settings.observe()
        val withSettings = WrappedFlow(InstalledAppsTask(this, null, 1), changes)
        // Calls content again whenever any of the four sources emits; the upstream flows keep
        // running for 5000 ms after the last subscriber leaves, and the first value is
        // LoadingState.
        return combine(withPackages, withSettings, filter, mode, ::content)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L, Long.MAX_VALUE), LoadingState)
    }

    suspend fun loadFilter() {
        filter.value = deps.itemsLoader.load()
    }

    suspend fun syncInstalls() {
        // Any installer failure is swallowed so the cleanup of uninstalled rows still runs.
        try {
            val installer = deps.installer
            installer.run()
        } catch (_: Throwable) {
        }
        removeUninstalled()
    }

    suspend fun removeUninstalled() {
        val cleaner = deps.cleaner
        val installed = repository.loadAll() as List<InstalledApp>
        // Entries whose package can no longer be found on the device.
        val uninstalled = installed.filter {
            var info: PackageInfo? = null
            // A missing package throws NameNotFoundException, which leaves info null and marks the
            // entry as uninstalled; other exceptions propagate.
            try {
                info = cleaner.packages.packageManager.getPackageInfo(it.packageName, 0)
            } catch (e: PackageManager.NameNotFoundException) {
            }
            info == null
        }
        if (uninstalled.isNotEmpty()) {
            val names = uninstalled.map { it.packageName }
            if (names.isNotEmpty()) {
                val builder = StringBuilder()
                // One placeholder per name is appended, and the names go to SqlBlock alongside the
                // statement.
                builder.append("DELETE FROM installs WHERE packageName IN (")
                appendPlaceholders(names.size, builder)
                val sql = builder.append(")").toString()
                performSuspending(cleaner.repository.source.db, false, true, SqlBlock(sql, names, 21))
            }
        }
        // Runs whether or not any rows were deleted.
        performSuspending(settings.dao.db, false, true, WriteBlock(16))
    }
}
