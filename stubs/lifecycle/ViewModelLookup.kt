// Stands in for the view-model lookup of lifecycle-viewmodel-compose and its Hilt factory under
// their obfuscated names: ViewModelStoreOwner (wd4), LocalViewModelStoreOwner.current (z22), the
// factory for an owner (zw), the owner's defaults (fz1) and viewModel() (zy1).
package unnamed

import androidx.lifecycle.ViewModelStoreOwner
import kotlin.reflect.KClass

/** ViewModelStoreOwner. */
interface wd4 : ViewModelStoreOwner

/** LocalViewModelStoreOwner. */
object z22 {
    /** The current owner, or null when none was provided. */
    @JvmStatic
    fun a(composer: g21): wd4? = TODO("H2")
}

/** The Hilt view-model factory for an owner. */
object zw {
    @JvmStatic
    fun E(delegate: Any?, composer: g21): rd4 = TODO("H2")
}

/** The owner's default factory (n) and default creation extras (m). */
object fz1 {
    @JvmStatic
    fun n(owner: wd4): Any? = TODO("H2")

    @JvmStatic
    fun m(owner: wd4): za0 = TODO("H2")
}

/** viewModel(): the owner's view model of a class, created through the factory when missing. */
object zy1 {
    @JvmStatic
    fun X(modelClass: KClass<*>, owner: wd4, key: String?, factory: rd4, extras: za0, composer: g21): Any =
        TODO("H2")
}
