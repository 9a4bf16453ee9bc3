package unnamed

import android.content.ContentResolver
import app.yuki.feature.account.AvatarPick
import kotlin.jvm.internal.FunctionReferenceImpl

// The settings pages' own composables, lambdas and callbacks (SettingsSection).

/** Account page composables: u draws the signed-out content, a the account card. */
object aq2 {
    @JvmStatic
    fun u(content: mj3, modifier: Any?, composer: g21, flags: Int): Unit = TODO("H2")

    @JvmStatic
    fun a(account: kh, loading: Boolean, onPickAvatar: w01, onSignOut: w01, modifier: Any?, composer: g21, flags: Int): Unit =
        TODO("H2")
}

/** The host's sign-in content (kind 1). */
class mj3(@JvmField val host: nj3, @JvmField val kind: Byte)

/** Shows a message once, then calls onShown. */
object lj3 {
    @JvmStatic
    fun b(message: String?, onShown: w01, composer: g21, flags: Int): Unit = TODO("H2")
}

/** The avatar picker's result callback: reads the picked image and hands it to onPicked (kind 1). */
class ni(
    @JvmField val scope: ma0,
    @JvmField val onPicked: h11,
    @JvmField val contentResolver: ContentResolver,
    @JvmField val kind: Byte,
) : h11 {
    override fun m(p: Any?): Any? = TODO("H2")
}

/** Opens the avatar picker through its launcher. */
class jj(@JvmField val launcher: v42) {
    fun launch(): Unit = TODO("H2")
}

/** The library card's content (kind 2). */
class rq(
    @JvmField val section: SettingsSection,
    @JvmField val viewModel: LibraryViewModel,
    @JvmField val state: ra2,
    @JvmField val kind: Byte,
)

/** Function reference of arity 1 (kind 1: AccountViewModel.onAvatarPicked). */
class h(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    @JvmField val kind: Byte,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), w11, h11 {
    override fun m(p: Any?): Any? {
        (boundReceiver as AccountViewModel).onAvatarPicked(p as AvatarPick)
        return Unit
    }
}

/**
 * Recomposes a settings page: calls its content again with the saved changed flags and the
 * force bit (1) set. l2, mv1 and r are this lambda for the Account, Library and Legal pages.
 */
abstract class SettingsRestart(
    @JvmField val section: SettingsSection,
    @JvmField val changed: Int,
    @JvmField val kind: Byte,
) : l11 {
    override fun j(p1: Any?, p2: Any?): Any? {
        val composer = p1 as g21
        (p2 as Int)
        section.content(changed or 1, composer)
        return Unit
    }
}

class l2(section: SettingsSection, changed: Int, kind: Byte) : SettingsRestart(section, changed, kind)

class mv1(section: SettingsSection, changed: Int, kind: Byte) : SettingsRestart(section, changed, kind)

class r(section: SettingsSection, changed: Int, kind: Byte) : SettingsRestart(section, changed, kind)
