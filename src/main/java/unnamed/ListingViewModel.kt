/*
 * Holds detail-screen state for the listing named by the saved "slug" argument. reload, run from
 * init, publishes Loading, fetches the listing, then loads related repositories into results.
 * installStatus re-resolves install status through AppActions on each successful load and resets
 * otherwise. uninstall delegates to AppActions and turns failures into the error flag.
 */
package unnamed

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@OptIn(ExperimentalCoroutinesApi::class)
class ListingDetailViewModel(
    savedStateHandle: SavedStateHandle,
    private val repository: AppRepository,
    private val appActions: AppActions,
    val query: String,
) : ManagedViewModel() {

    /**
     * A missing slug throws during construction, before init starts a load.
     */
    val slug: String = savedStateHandle.get<String>("slug")
        ?: error("ListingViewModel requires a \'slug\' argument")

    private val _downloadState = MutableStateFlow<ListingUiState>(ListingUiState.Loading)

    private val _installState = MutableStateFlow<List<AppRecord>>(emptyList())
    val results: StateFlow<List<AppRecord>> = _installState.asStateFlow()

    /**
     * Emits only after both flows have emitted, and stops collecting them five seconds after the
     * last subscriber leaves.
     */
    private val _uiState: StateFlow<ListingDisplayState> =
        combine(appActions.settingsStore.observe(), appActions.pendingWork.current()) { settings, pending ->
            ListingDisplayState(settings, pending)
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), ListingDisplayState())

    private val _isDownloading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _isDownloading.asStateFlow()

    private val _downloadProgress = MutableStateFlow(false)
    val error: StateFlow<Boolean> = _downloadProgress.asStateFlow()

    val localResults: StateFlow<ListingUiState> = _downloadState.asStateFlow()

    /**
     * mapLatest drops an unfinished resolve when a new state arrives, so a reload's Loading
     * replaces the old status with INITIAL_STATE. Passing a null cache forces a fresh
     * checkInstalled.
     */
    val installStatus: StateFlow<ResolvedStatus?> = _downloadState
        .mapLatest { state ->
            when (state) {
                is ListingUiState.Success -> appActions.resolveStatus(githubRepoId(state.data), null)
                else -> INITIAL_STATE
            }
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    // Loads up to three other repositories found by the listing's topic.
    suspend fun searchApps(details: ListingDetails) {
        val trimmed = details.repo.topic.trim()
        if (trimmed.isEmpty()) return
        // A failed search is treated as having no results.
        val added = repository.search(
            SearchParams("stars", "desc", 0, null, trimmed)
        ).getOrNull()?.items ?: emptyList()
        // The listing's own repo is filtered out before the cap, so five hits that include it
        // still give three others.
        _installState.value = added.filter { it.id != details.repo.id }.take(3)
    }

    /**
     * Null while loading or after an error.
     */
    fun getCurrentResult(): Listing? = (_downloadState.value as? ListingUiState.Success)?.data

    init {
        reload()
    }

    fun reload() {
        _downloadState.value = ListingUiState.Loading
        _installState.value = emptyList()
        viewModelScope.launch {
            // A failed load (a network error, a slug the server lacks) becomes the error state.
            val listing = runCatching { repository.listing(slug) }.getOrElse {
                // Rethrowing keeps a cancelled scope from being shown as an Error state.
                if (it is CancellationException) throw it
                _downloadState.value = ListingUiState.Error(it)
                return@launch
            }
            _downloadState.value = ListingUiState.Success(listing)
            // Runs only after Success is published, so the listing appears before the related
            // results.
            searchApps(listing.details)
        }
    }

    suspend fun uninstall(listing: Listing) {
        // Cleared first so an earlier failure doesn't stay visible.
        _downloadProgress.value = false
        // Failures include a missing package name and UninstallException; a request that needs
        // confirmation is not a failure.
        runCatching { appActions.uninstall(githubRepoId(listing)) }
            .onFailure {
                if (it is CancellationException) throw it
                _downloadProgress.value = true
            }
    }

    companion object {
        val INITIAL_STATE = ResolvedStatus(PackageCheckResult.Uninstalled, null)

        fun githubRepoId(listing: Listing): Long = listing.details.repo.id
    }
}
