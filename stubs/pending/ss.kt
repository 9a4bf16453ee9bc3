// Pending names (not owned by helper ss) that SettingsSection uses: the composer and its
// remembered-empty marker, the recompose scope, function shapes, Compose states and locals,
// library composables shared with ComposeLambda/ComponentFactory, and the app's account and host
// types. To be reconciled with their owners' declarations.
package unnamed

import kotlin.jvm.internal.FunctionReferenceImpl

// ---- Compose states and locals

/** LocalContext. */
object x6 {
    @JvmField
    val b: Any = Any()
}

// ---- Library composables and modifiers shared with other files

// ---- App types
/** The host whose content is drawn when no account is signed in. */
class nj3 {
    @JvmField
    var a: kj3? = null

    @JvmField
    var b: kj3? = null
}

/** One of the host's callbacks, picked by kind. */
class kj3(@JvmField val kind: Byte)

/** The signed-in account. */
class kh
