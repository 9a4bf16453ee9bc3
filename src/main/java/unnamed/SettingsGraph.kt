/*
 * Named preferences stores and the small classes that connect settings storage, readers and
 * loggers. SettingsStore.observe streams the settings store's data when a PreferenceSource is
 * present.
 */
package unnamed

import android.content.Context
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlin.reflect.KProperty

/** The preferences data stores, each a preferencesDataStore delegate on the context. */
object TokenDataStore {
    /**
     * Each of these objects holds one named preferences delegate and a one-slot array for its
     * delegated property.
     */
    @JvmField val dataStoreDelegate = PreferencesDelegate("token")
    @JvmField val delegatedProperties = arrayOfNulls<KProperty<*>>(1)
}

object RouteDataStore {
    @JvmField val dataStoreDelegate = PreferencesDelegate("route")
    @JvmField val delegatedProperties = arrayOfNulls<KProperty<*>>(1)
}

object ServerDataStore {
    @JvmField val dataStoreDelegate = PreferencesDelegate("server")
    @JvmField val delegatedProperties = arrayOfNulls<KProperty<*>>(1)
}

interface PreferenceSource {
    val store: oc0
}

/** The settings preferences, in the context's files. */
class ContextPreferenceSource(@JvmField val context: Context) : PreferenceSource {
    /**
     * DataStore's preferences library keeps a store named settings in
     * datastore/settings.preferences_pb under the files directory, so this opens that same file.
     */
    override val store = oc0(File(context.filesDir, "datastore/settings.preferences_pb"))
}

/** The app settings; AppActions takes the DownloadController as its SettingsStore. */
open class SettingsStore(@JvmField val preferences: PreferenceSource?) {
    /** The stored settings, again after each change (empty without a source). */
    open fun observe(): Flow<Any?> = preferences?.store?.data ?: flowOf(emptyMap<String, String>())
}

class SettingsReader(@JvmField val store: SettingsStore)

interface AppLogger

class ClientSettings

class ContextLogger(@JvmField val context: Context, @JvmField val settings: ClientSettings) : AppLogger

class SettingsLogger(@JvmField val logger: AppLogger)

class FeatureSettings(@JvmField val store: SettingsStore, @JvmField val logger: SettingsLogger)

class RouteStore(@JvmField val dataStore: oc0)

class ServerStore(@JvmField val dataStore: oc0)

class RemoteDataSource(@JvmField val serverStore: ServerStore)

class RemoteDataClient(@JvmField val source: RemoteDataSource)

/** Holds the application context. */
class AppContextHolder(@JvmField val context: Context)
