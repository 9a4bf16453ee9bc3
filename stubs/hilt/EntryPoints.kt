// Stands in for Dagger/Hilt runtime pieces under the names ViewModelFactory and ComponentFactory use:
// Provider (ModelProvider), EntryPoints, the entry-point interfaces, HiltViewModelFactory's
// creation-callback key, SavedStateHandleHolder (ExtrasHolder), the activity-retained view model
// (ViewModelImpl) and RetainedLifecycleImpl (Releaser).
package unnamed

/** javax.inject.Provider (also named dz2). */
fun interface ModelProvider {
    fun get(): Any?
}

/** GeneratedComponentManager: an object (the Application) that holds a generated component. */
fun interface ComponentManager {
    fun generatedComponent(): Any
}

/** dagger.hilt.EntryPoints. */
object EntryPoints {
    /**
     * Any other object is cast as it is, so a mismatch throws ClassCastException. Hilt throws
     * IllegalStateException for an object that is neither a component nor its manager.
     */
    @JvmStatic
    fun get(component: Any, entryPoint: Class<*>): Any {
        val resolved = if (component is ComponentManager) component.generatedComponent() else component
        return entryPoint.cast(resolved)!!
    }
}

/** ActivityRetainedComponentBuilderEntryPoint. */
interface AppEntryPoint

/** HiltViewModelFactory.ViewModelFactoriesEntryPoint. */
interface ViewModelEntryPoint

class ExtrasKey(@JvmField val name: String)

object CreationKeys {
    @JvmField
    val CREATION_CALLBACK_KEY = ExtrasKey("creation_callback")
}

/** SavedStateHandleHolder. */
class ExtrasHolder(@JvmField val extras: za0?)

/** ActivityRetainedComponentViewModel: keeps the activity-retained component. */
class ViewModelImpl(@JvmField val component: LocatorHolder, @JvmField val holder: ExtrasHolder) : ManagedViewModel()

/** RetainedLifecycleImpl: runs its listeners when the view model is cleared. */
class Releaser {
    @JvmField
    val listeners = ArrayList<Runnable>()

    fun release() = listeners.forEach { it.run() }
}
