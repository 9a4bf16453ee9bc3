/*
 * Keeps the account page's state in one MutableStateFlow. The account part follows the token
 * store's data, and every user action goes through run, which sets loading, awaits the
 * AuthController result and writes a message. The page reads uiState and calls onMessageShown once
 * a message is shown.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import app.yuki.feature.account.AvatarPick
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** What the account page shows: the signed-in account (null when signed out), a message, progress. */
data class AccountUiState(
    @JvmField val account: SignedInAccount? = null,
    @JvmField val message: String? = null,
    @JvmField val loading: Boolean = false,
)

/** The account page's view model: the account is the one the token store keeps while it holds a token. */
class AccountViewModel(private val authController: AuthController, tokenStore: TokenStore) : ManagedViewModel() {
    private val mutableState = MutableStateFlow(AccountUiState())

    @JvmField
    val uiState: StateFlow<AccountUiState> = mutableState.asStateFlow()

    init {
        viewModelScope.launch {
            // Collects for the model's lifetime. The account is non-null exactly while the data
            // holds a "token"; name and email come from the same snapshot and either may be null.
            tokenStore.dataStore.data.collect { data ->
                mutableState.update { it.copy(account = data["token"]?.let { SignedInAccount(data["name"], data["email"]) }) }
            }
        }
    }

    fun onAvatarPicked(pick: AvatarPick) = run("Profile picture updated") {
        authController.uploadProfilePicture(ProfilePhotoUri(pick.bytes, pick.mimeType))
    }

    /** The message was shown: clear it. */
    fun onMessageShown() {
        mutableState.update { it.copy(message = null) }
    }

    fun onSignOut() = run(null) { authController.signOut() }

    fun onSignIn(email: String, password: String) = run(null) { authController.signIn(email, password).map {} }

    fun onSignUp(name: String, email: String, password: String) =
        run("Account created: verify your email") { authController.signUp(name, email, password).map {} }

    fun onResendVerificationEmail(email: String) =
        run("Verification email sent") { authController.resendVerificationEmail(email) }

    /** Runs the action with progress shown; then shows its failure, or done. */
    private fun run(done: String?, action: suspend () -> Result<kotlin.Unit>) {
        // Set before the coroutine starts, so the page sees progress at once. Overlapping runs
        // share this one flag, and the first to finish clears it.
        mutableState.update { it.copy(loading = true) }
        viewModelScope.launch {
            val error = action().exceptionOrNull()
            // A ValidationError inside an AuthException shows its own message, and any other
            // failure shows the throwable's message. When there is no error, or the message is
            // null, done is shown, so a successful sign-in or sign-out leaves message null.
            val message = ((error as? AuthException)?.error as? ServerError.ValidationError)?.message ?: error?.message
            mutableState.update { it.copy(loading = false, message = message ?: done) }
        }
    }
}
