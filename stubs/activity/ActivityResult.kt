// Stands in for androidx.activity result APIs under their obfuscated names: an
// ActivityResultContract (q3) and the launcher that rememberLauncherForActivityResult gives (v42).
package unnamed

import android.net.Uri
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import java.util.UUID

/** ActivityResultContract; kind picks the contract (0: GetContent for an image). */
class q3(@JvmField val kind: Byte)

/**
 * ManagedActivityResultLauncher: registered with the host's [registry] for [contract], launch
 * starts the contract's activity through the host; its result (a content Uri, or null) goes to onResult.
 */
class v42(@JvmField val contract: q3, @JvmField var onResult: (Any?) -> Any?, registry: ActivityResultRegistry) {
    private val launcher = registry.register(UUID.randomUUID().toString(), ActivityResultContracts.GetContent()) { uri: Uri? -> onResult.invoke(uri) }

    fun launch() = launcher.launch("image/*")
}
