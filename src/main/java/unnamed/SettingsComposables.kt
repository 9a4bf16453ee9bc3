/*
 * Composables and callbacks for the settings screen's Account page and Library card. SignInContent
 * reads AccountViewModel's uiState, keeps three text fields in remembered state and passes their
 * current text to the view model's sign-in, sign-up and resend calls; the state's message appears
 * through MessageSnackbar until tapped. Once signed in, AccountPage.a shows the account card,
 * whose buttons are disabled while loading. For a new picture, AvatarPicker starts the picker,
 * AvatarPickedCallback reads the picked Uri off the main thread and hands an AvatarPick on, for
 * instance to AvatarPickedReference bound to onAvatarPicked. SettingsRestart redraws a page by
 * calling its section's content again.
 */
package unnamed

import android.content.ContentResolver
import android.net.Uri
import app.yuki.feature.account.AvatarPick
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// The settings pages' own composables, lambdas and callbacks (SettingsSection).

/** Account page composables: u draws the signed-out content, a the account card. */
object AccountPage {
    @JvmStatic
    fun u(content: SignInContent, modifier: Any?, composer: Composer, flags: Int) {
        // A modifier that is not a Modifier falls back to EmptyModifier.b; the "signedOut" tag is
        // what tests search to reach the text fields.
        composer.node("Column", null, h63.c0(modifier as? Modifier ?: EmptyModifier.b, "signedOut")) {
            content.j(it, 0)
        }
    }

    @JvmStatic
    fun a(account: SignedInAccount, loading: Boolean, onPickAvatar: () -> Any?, onSignOut: () -> Any?, modifier: Any?, composer: Composer, flags: Int) {
        // The card's own text is the account name and its first child is the email, so changing
        // this order changes what the card shows first.
        composer.node("Card", account.name, h63.c0(modifier as? Modifier ?: EmptyModifier.b, "accountCard")) {
            vh4.m(account.email, null, null, it, 0)
            if (loading) it.node("Progress")
            // Both buttons are disabled while loading is true, so a second request cannot start
            // while one is running.
            it.node("Button", "Change picture", enabled = !loading, onClick = onPickAvatar::invoke)
            it.node("Button", "Sign out", enabled = !loading, onClick = onSignOut::invoke)
        }
    }
}

/** The host's sign-in content (kind 1): email, password and a new account's name, the account's actions and its message. */
class SignInContent(@JvmField val host: SignedOutHost, @JvmField val kind: Byte) : d30 {
    override fun j(composer: Composer, changed: Int): Any? {
        vh4.m("Sign in to your account", null, null, composer, 0)
        val viewModel = Screens.viewModel(AccountViewModel::class.java, composer) as AccountViewModel
        val state = ef3.C(viewModel.uiState, composer).value as AccountUiState
        val (email, password, name) = listOf("Email", "Password", "Name (for a new account)").map { label ->
            vh4.m(label, null, null, composer, 0)
            // Remembered slots are read in call order, so each label gets its own slot only while
            // the three labels are composed in the same order; the Composer.Empty sentinel means
            // first composition, where a state holding "" is created and stored.
            val field = composer.rememberedValue().let { if (it === Composer.Empty) dw1.A("").also(composer::updateRememberedValue) else it as MutableState }
            // The change handler writes typed text back into the remembered state, which the next
            // composition reads.
            ComposeLambda(FieldValue(field.value), ValueChangeHandler { field.value = it }, 8.toByte()).invoke(object : dr1 {}, composer, 0)
            // The list keeps label order, so the destructuring gives email, password, name.
            field.value as String
        }
        composer.node("Button", "Sign in", enabled = !state.loading, onClick = { viewModel.onSignIn(email, password) })
        // onSignUp takes the name first, unlike the order in which the fields are shown.
        composer.node("Button", "Create account", enabled = !state.loading, onClick = { viewModel.onSignUp(name, email, password) })
        composer.node("Button", "Resend verification email", enabled = !state.loading, onClick = { viewModel.onResendVerificationEmail(email) })
        // onMessageShown is what clears the message after a tap.
        MessageSnackbar.b(state.message, { viewModel.onMessageShown() }, composer, 0)
        return Unit
    }

    /**
     * The argument is ignored; both entry points draw the same content.
     */
    override fun h(arg: Any?, composer: Composer, changed: Int): Any? = j(composer, changed)
}

/** Shows the message until it is tapped; the tap calls onShown. */
object MessageSnackbar {
    @JvmStatic
    fun b(message: String?, onShown: () -> Any?, composer: Composer, flags: Int) {
        // A null message draws nothing, so no Snackbar node exists then.
        if (message != null) composer.node("Snackbar", message, onClick = onShown::invoke)
    }
}

/** The avatar picker's result callback: reads the picked image and hands it to onPicked (kind 1). */
class AvatarPickedCallback(
    @JvmField val scope: CoroutineScope,
    @JvmField val onPicked: (Any?) -> Any?,
    @JvmField val contentResolver: ContentResolver,
    @JvmField val kind: Byte,
) : (Any?) -> Any? {
    override fun invoke(p: Any?): Any? {
        // A null result, as when the picker is closed without a choice, ends here without starting
        // a coroutine.
        val uri = p as Uri? ?: return Unit
        scope.launch {
            // The bytes are read on the IO dispatcher and the stream is closed by use; only then
            // does onPicked run back in the scope's context.
            val bytes = withContext(Dispatchers.IO) { contentResolver.openInputStream(uri)!!.use { it.readBytes() } }
            onPicked.invoke(AvatarPick(bytes, contentResolver.getType(uri) ?: "image/*"))
        }
        // Returns at once; the AvatarPick reaches onPicked later, after the read finishes.
        return Unit
    }
}

/** Opens the avatar picker through its launcher. */
class AvatarPicker(@JvmField val launcher: v42) {
    fun launch(): Unit = launcher.launch()
}

/** The library card's content (kind 2). */
class LibraryCardContent(
    @JvmField val section: SettingsSection,
    @JvmField val viewModel: LibraryViewModel,
    @JvmField val state: MutableState,
    @JvmField val kind: Byte,
) : (Any?, Any?) -> Any? {
    override fun invoke(first: Any?, second: Any?): Any? {
        // A null list counts as 0 installed apps.
        vh4.m("Apps installed through Yuki: ${(state.value as List<*>?)?.size ?: 0}", null, null, first as Composer, 0)
        return Unit
    }
}

/** Function reference of arity 1 (kind 1: AccountViewModel.onAvatarPicked). */
class AvatarPickedReference(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    @JvmField val kind: Byte,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), (Any?) -> Any? {
    override fun invoke(p: Any?): Any? {
        (boundReceiver as AccountViewModel).onAvatarPicked(p as AvatarPick)
        return Unit
    }
}

/**
 * Recomposes a settings page: calls its content again with the saved changed flags and the
 * force bit (1) set: AccountPageRestart, LibraryPageRestart and LegalPageRestart for the Account,
 * Library and Legal pages.
 */
abstract class SettingsRestart(
    @JvmField val section: SettingsSection,
    @JvmField val changed: Int,
    @JvmField val kind: Byte,
) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        (p2 as Int)
        // Setting bit 1 forces the page to redraw; for example a saved changed of 4 is passed as
        // 5.
        section.content(changed or 1, composer)
        return Unit
    }
}

class AccountPageRestart(section: SettingsSection, changed: Int, kind: Byte) : SettingsRestart(section, changed, kind)

class LibraryPageRestart(section: SettingsSection, changed: Int, kind: Byte) : SettingsRestart(section, changed, kind)

class LegalPageRestart(section: SettingsSection, changed: Int, kind: Byte) : SettingsRestart(section, changed, kind)
