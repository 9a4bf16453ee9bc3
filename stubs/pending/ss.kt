// Pending names (not owned by helper ss) that SettingsSection uses: the composer and its
// remembered-empty marker, the recompose scope, function shapes, Compose states and locals,
// library composables shared with ComposeLambda/ComponentFactory, the view-model factory and
// creation extras (= ViewModelProviderFactory / CreationExtras of ViewModelFactory), and the
// app's account and host types. To be reconciled with their owners' declarations.
package unnamed

import kotlin.jvm.internal.FunctionReferenceImpl

/** KFunction. */
interface w11

/** Function reference of arity 0 (kinds 5, 7, 21 view-model methods, 6 jj.launch). */
class h2(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    @JvmField val kind: Byte,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), w11, w01 {
    override fun b(): Any? {
        when (kind.toInt()) {
            5 -> (boundReceiver as AccountViewModel).onMessageShown()
            6 -> (boundReceiver as jj).launch()
            7 -> (boundReceiver as AccountViewModel).onSignOut()
            21 -> (boundReceiver as LibraryViewModel).onMessageShown()
            else -> TODO("G4")
        }
        return Unit
    }
}

// ---- Compose states and locals
/** collectAsState. */
object ef3 {
    @JvmStatic
    fun C(flow: Any?, composer: g21): ra2 = TODO("H2")
}

/** LocalContext. */
object x6 {
    @JvmField
    val b: Any = Any()
}

/** rememberComposableLambda. */
object kk1 {
    @JvmStatic
    fun d0(key: Int, block: Any?, composer: g21): Any? = TODO("H2")
}

/** rememberCoroutineScope. */
object y00 {
    @JvmStatic
    fun z(composer: g21): Any? = TODO("H2")
}

/** CoroutineScope. */
interface ma0 : kotlinx.coroutines.CoroutineScope

// ---- Library composables and modifiers shared with other files
/** Merged holder: m is the text composable. */
object vh4 {
    @JvmStatic
    fun m(text: String, style: Any?, modifier: Any?, composer: g21, flags: Int): Unit = TODO("H2")
}

/** Merged holder: z gives the body text style. */
object ux1 {
    @JvmStatic
    fun z(composer: g21): Any? = TODO("H2")
}

// ---- View-model lookup (= ViewModelProviderFactory, CreationExtras)
interface rd4

interface za0

// ---- App types
/** The host whose content is drawn when no account is signed in. */
class nj3

/** The signed-in account. */
class kh
