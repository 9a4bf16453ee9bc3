package unnamed

import androidx.lifecycle.ViewModel
import app.yuki.feature.account.AvatarPick
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/** What the account page shows: the signed-in account (null when signed out), a message, progress. */
data class AccountUiState(
    @JvmField val account: kh? = null,
    @JvmField val message: String? = null,
    @JvmField val loading: Boolean = false,
)

/** The account page's view model. */
class AccountViewModel : ViewModel() {
    private val mutableState = MutableStateFlow(AccountUiState())

    @JvmField
    val uiState: StateFlow<AccountUiState> = mutableState.asStateFlow()

    fun onAvatarPicked(pick: AvatarPick): Unit = TODO("H2")

    /** The message was shown: clear it. */
    fun onMessageShown() {
        mutableState.update { it.copy(message = null) }
    }

    fun onSignOut(): Unit = TODO("H2")
}
