// Stand-ins for Navigation internals named by MultiTaskFunction kinds 19 and 21: NavHostController
// and its saved state (NavControllerSaver restore), the savedstate key errors and list reader,
// NavBackStackEntryState, Navigator.navigate's entry mapping and NavDestination.addInDefaultArgs.
// Factories also names kotlinx.serialization's buildSerialDescriptor (a second library under the
// same invented name).
package unnamed

import android.content.Context
import android.os.Bundle
import android.os.Parcelable

/** NavControllerImpl's restorable state. */
class NavState {
    @JvmField
    val backStackStates = LinkedHashMap<String, BackStackDeque>()

    @JvmField
    var navigatorStateToRestore: Bundle? = null

    @JvmField
    var backStackToRestore: Array<Bundle>? = null

    @JvmField
    val backStackMap: MutableMap<Int, String?> = LinkedHashMap()
}

/** NavHostController. */
class NavControllerHost(@JvmField val context: Context) {
    @JvmField
    val state = NavState()

    @JvmField
    var deepLinkHandled: Boolean = false
}

/** NavBackStackEntryState read back from its bundle. */
class BackStackEntryState(@JvmField val saved: Bundle) {
    val id: String? get() = saved.getString("nav-entry-state:id")

    val destinationId: Int get() = saved.getInt("nav-entry-state:destination-id")
}

object BundleErrors {
    @JvmStatic
    fun missingKey(key: String): Nothing = throw IllegalArgumentException(
        "No valid saved state was found for the key '$key'. It may be missing, null, or not of the expected type."
    )
}

object BundleReader {
    @JvmStatic
    fun getParcelableList(key: String, bundle: Bundle): ArrayList<*> {
        @Suppress("DEPRECATION")
        return bundle.getParcelableArrayList<Parcelable>(key) ?: BundleErrors.missingKey(key)
    }
}

fun interface ArgumentsHolder {
    fun getArguments(): Any?
}

/** NavDestination: its default arguments merged under the given ones. */
open class Destination(@JvmField val route: String?) {
    @JvmField
    val defaults = Bundle()

    fun withDefaults(arguments: Any?): Any? {
        if (arguments == null && defaults.isEmpty) return null
        val merged = Bundle()
        merged.putAll(defaults)
        if (arguments is Bundle) merged.putAll(arguments)
        return merged
    }
}

/** NavigatorState: creates back stack entries. */
fun interface NavigatorState {
    fun createEntry(destination: Destination, arguments: Any?): Any?
}

/** Navigator: navigate(destination) gives the destination shown, or null. */
abstract class DestinationNavigator(private val navState: NavigatorState) {
    fun getNavState() = navState

    abstract fun navigateTo(destination: Destination): Destination?
}

/**
 * buildSerialDescriptor here ignores typeParameters, takes no builder and checks nothing;
 * kotlinx.serialization keeps the type parameters and throws IllegalArgumentException on a blank
 * name or on StructureKind.CLASS.
 */
object Factories {
    /** rememberNavController's factory: a controller for the context. */
    @JvmStatic
    fun createNavController(context: Context) = NavControllerHost(context)

    /** kotlinx.serialization buildSerialDescriptor(serialName, kind, typeParameters) with no elements. */
    @JvmStatic
    fun buildSerialDescriptor(serialName: String, kind: Any?, typeParameters: Array<TypeDescriptor>): TypeDescriptor =
        BuiltDescriptor(DescriptorBuilder(serialName), kind as DescriptorKind)
}

/** NavBackStackEntry (ActionFactory.java uses it too). */
open class BackStackEntry(@JvmField val destination: Destination?, @JvmField val arguments: ArgumentsHolder)
