package unnamed

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** The library page's view model: whether the library card shows, its state, and a message. */
class LibraryViewModel : ViewModel() {
    private val mutableMessage = MutableStateFlow<String?>(null)

    @JvmField
    val visible: StateFlow<Boolean> = TODO("H2")

    @JvmField
    val state: StateFlow<Any?> = TODO("H2")

    @JvmField
    val message: StateFlow<String?> = mutableMessage.asStateFlow()

    /** The message was shown: clear it. */
    fun onMessageShown() {
        mutableMessage.value = null
    }
}
