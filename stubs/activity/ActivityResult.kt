// Stands in for androidx.activity result APIs under their obfuscated names: an
// ActivityResultContract (q3) and the launcher that rememberLauncherForActivityResult gives (v42).
package unnamed

/** ActivityResultContract; kind picks the contract. */
class q3(@JvmField val kind: Byte)

/**
 * ManagedActivityResultLauncher: launch marks the contract's activity as started; the host's
 * registry hands its result to dispatchResult, which calls onResult.
 */
class v42(@JvmField val contract: q3, @JvmField var onResult: h11) {
    @JvmField
    var launched = false

    fun launch() {
        launched = true
    }

    fun dispatchResult(result: Any?) {
        launched = false
        onResult.m(result)
    }
}
