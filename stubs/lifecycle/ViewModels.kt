// Stand-ins for androidx.lifecycle names that the decompiled files use under invented or
// obfuscated names: ViewModel (ManagedViewModel, ViewModelBase), its closeables (CloseableRegistry),
// ViewModelProvider.Factory (rd4), CreationExtras (za0), ViewModelInitializer, SavedStateHandle.
package unnamed

import android.os.Bundle
import androidx.lifecycle.DEFAULT_ARGS_KEY
import androidx.lifecycle.SavedStateHandle
import java.io.Closeable
import androidx.lifecycle.viewModelScope

/** androidx.lifecycle.ViewModel with its closeables; they close when the view model is cleared. */
abstract class ManagedViewModel : androidx.lifecycle.ViewModel() {
    @JvmField
    val registry = CloseableRegistry()

    init {
        addCloseable(registry)
    }
}

/** androidx.lifecycle.ViewModel, as Java view models extend it. */
abstract class ViewModelBase : ManagedViewModel()

/** The view model's closeables (ViewModelImpl). */
class CloseableRegistry : AutoCloseable {
    @JvmField
    @Volatile
    var closed = false

    @JvmField
    val lock = Any()

    @JvmField
    val closeables: MutableSet<Closeable> = LinkedHashSet()

    override fun close() {
        val all = synchronized(lock) { closed = true; closeables.toList().also { closeables.clear() } }
        all.forEach { closeSafely(it) }
    }

    companion object {
        @JvmStatic
        fun closeSafely(closeable: Closeable) {
            try { closeable.close() } catch (e: Exception) { throw RuntimeException(e) }
        }
    }
}

/** ViewModelProvider.Factory. */
interface rd4 {
    fun create(pClass: Class<*>, creationExtras: za0): ManagedViewModel?
}

/** CreationExtras: the values by key. */
open class za0(@JvmField val values: Map<Any?, Any?> = emptyMap())

/** A view model's class as ViewModelInitializer keys it (KClass). */
data class ClassKey(val klass: Class<*>) {
    fun getName(): String = klass.name
}

object ClassKeys {
    @JvmStatic
    fun keyOf(klass: Class<*>): ClassKey = ClassKey(klass)
}

/** ViewModelInitializer: builds the view model of key from the creation extras. */
class Initializer(@JvmField val key: ClassKey, @JvmField val factory: Transform?)

/** SavedStateHandle. */
class Handle(@JvmField val state: SavedStateHandle)

/**
 * The handle holds only the default arguments: no state is restored from or saved to a
 * SavedStateRegistry, and no owner keys are required, unlike the real createSavedStateHandle,
 * which throws without them.
 */
object Handles {
    /** createSavedStateHandle: the handle starts with the extras' default arguments. */
    @JvmStatic
    fun createHandle(extras: za0): Handle =
        Handle(SavedStateHandle.createHandle(null, extras.values[DEFAULT_ARGS_KEY] as Bundle?))
}

/** viewModelScope as Java calls it. (CombinedStateHolder) */
object ScopeProvider {
    @JvmStatic
    fun scopeOf(owner: Any?): Any = (owner as androidx.lifecycle.ViewModel).viewModelScope
}

/** LifecycleOwner. (BackHandlerObserver) */
interface pw1

/** Lifecycle.Event. */
enum class gw1 { ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY, ON_ANY }

/** LifecycleEventObserver. */
interface nw1 {
    fun m(source: pw1, event: gw1)
}
