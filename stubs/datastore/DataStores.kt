// Stands in for androidx.datastore (a small file-backed store): the preferences DataStore (oc0) and the preferencesDataStore
// delegate that makes one per context (a = getValue).
package unnamed

import android.content.Context
import java.io.File
import java.util.Properties
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext

/** DataStore<Preferences>, kept in one properties file: data gives its values, edit changes and saves them. */
class oc0(@JvmField val file: File) {
    private val values = MutableStateFlow(read())

    val data: Flow<Map<String, String>> = values

    suspend fun edit(transform: (MutableMap<String, String>) -> kotlin.Unit): Map<String, String> =
        withContext(Dispatchers.IO) {
            synchronized(this@oc0) {
                val next = values.value.toMutableMap().also(transform)
                file.parentFile?.mkdirs()
                // Saves a java.util.Properties text file in place, not the protobuf that
                // androidx.datastore writes to a scratch file and then renames over the old one.
                file.outputStream().use { out -> Properties().also { it.putAll(next) }.store(out, null) }
                values.value = next
                next
            }
        }

    private fun read(): Map<String, String> =
        if (!file.exists()) emptyMap() else file.inputStream().use { input ->
            Properties().also { it.load(input) }.entries.associate { it.key as String to it.value as String }
        }
}

/** preferencesDataStore(name): one store per process, in the context's files. */
class PreferencesDelegate(@JvmField val name: String) {
    @Volatile
    private var instance: oc0? = null

    fun a(context: Context, property: Any?): oc0 =
        instance ?: synchronized(this) {
            instance ?: oc0(File(context.applicationContext.filesDir, "datastore/$name.preferences_pb")).also { instance = it }
        }
}
