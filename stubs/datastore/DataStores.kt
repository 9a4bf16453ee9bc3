// Stands in for androidx.datastore: the preferences DataStore (oc0) and the preferencesDataStore
// delegate that makes one per context (a = getValue).
package unnamed

import android.content.Context
import java.io.File

/** DataStore<Preferences>, kept in one file. */
class oc0(@JvmField val file: File)

/** preferencesDataStore(name): one store per process, in the context's files. */
class PreferencesDelegate(@JvmField val name: String) {
    @Volatile
    private var instance: oc0? = null

    fun a(context: Context, property: Any?): oc0 =
        instance ?: synchronized(this) {
            instance ?: oc0(File(context.applicationContext.filesDir, "datastore/$name.preferences_pb")).also { instance = it }
        }
}
