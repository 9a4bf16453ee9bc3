/*
 * Loads the whole library once, when the view model is created, and publishes it through three
 * read-only StateFlows: the list, whether it has any entries, and an error message. A failure sets
 * the message, which stays until the UI calls onMessageShown. In that case the list and visibility
 * keep their initial null and false.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** The library page's view model: the installed apps (state), shown when there are any, and a message. */
class LibraryViewModel(listLoader: ListLoader) : ManagedViewModel() {
    private val mutableMessage = MutableStateFlow<String?>(null)

    private val mutableVisible = MutableStateFlow(false)

    private val mutableState = MutableStateFlow<Any?>(null)

    @JvmField
    val visible: StateFlow<Boolean> = mutableVisible.asStateFlow()

    @JvmField
    val state: StateFlow<Any?> = mutableState.asStateFlow()

    @JvmField
    val message: StateFlow<String?> = mutableMessage.asStateFlow()

    init {
        // Runs in viewModelScope, so the load is cancelled when the view model is cleared.
        viewModelScope.launch {
            try {
                val apps = listLoader.loadAll() as List<*>
                mutableState.value = apps
                mutableVisible.value = apps.isNotEmpty()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                mutableMessage.value = "Could not load the library: ${e.message}"
            }
        }
    }

    /** The message was shown: clear it. */
    fun onMessageShown() {
        // StateFlow ignores a value equal to the current one, so resetting to null lets the same
        // text be shown again after a later failure.
        mutableMessage.value = null
    }
}
