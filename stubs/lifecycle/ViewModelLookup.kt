// Stands in for the view-model lookup of lifecycle-viewmodel-compose and its Hilt factory under
// their obfuscated names: LocalViewModelStoreOwner.current (z22), the
// factory for an owner (zw), the owner's defaults (fz1) and viewModel() (zy1).
package unnamed

import android.content.Context
import androidx.lifecycle.DEFAULT_ARGS_KEY
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

/** LocalViewModelStoreOwner: the host provides the owner under this key. */
object z22 {
    /** The current owner, or null when none was provided. */
    @JvmStatic
    fun a(composer: Composer): ViewModelStoreOwner? = composer.consume(this) as ViewModelStoreOwner?
}

/** The Hilt view-model factory for an owner: type 1 over the application's ServiceLocator. */
object zw {
    /**
     * The delegate is ignored, so no class falls back to the owner's default factory, as non-Hilt
     * view models do with Hilt's factory.
     */
    @JvmStatic
    fun E(delegate: Any?, composer: Composer): rd4 {
        val context = composer.consume(x6.b) as Context
        val locator = EntryPoints.get(context.applicationContext, AppEntryPoint::class.java) as ServiceLocator
        return ViewModelFactory(ViewModelDeps(locator, LocatorHolder(locator)), 1.toByte())
    }
}

/** The owner's default factory (n) and default creation extras (m). */
object fz1 {
    @JvmStatic
    fun n(owner: ViewModelStoreOwner): Any? = (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory

    /** What a view model reads of the owner's extras: its default arguments (a back-stack entry's route's). */
    @JvmStatic
    fun m(owner: ViewModelStoreOwner): za0 {
        // Only the default arguments are kept, while the owner's real extras also carry its
        // saved-state and store-owner keys.
        val arguments = (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras?.get(DEFAULT_ARGS_KEY)
        return za0(if (arguments == null) emptyMap() else mapOf(DEFAULT_ARGS_KEY to arguments))
    }
}

/** viewModel(): the owner's view model of a class, created through the factory when missing. */
object zy1 {
    @JvmStatic
    fun X(modelClass: KClass<*>, owner: ViewModelStoreOwner, key: String?, factory: rd4, extras: za0, composer: Composer): Any {
        val provider = ViewModelProvider(owner.viewModelStore, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>, ignored: CreationExtras): T =
                factory.create(modelClass, extras) as T
        })
        @Suppress("UNCHECKED_CAST")
        val type = modelClass.java as Class<ViewModel>
        return if (key == null) provider[type] else provider[key, type]
    }
}
