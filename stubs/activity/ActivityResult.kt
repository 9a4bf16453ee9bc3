// Stands in for androidx.activity result APIs under their obfuscated names: an
// ActivityResultContract (q3) and the launcher that rememberLauncherForActivityResult gives (v42).
package unnamed

/** ActivityResultContract; kind picks the contract. */
class q3(@JvmField val kind: Byte)

/** ManagedActivityResultLauncher. */
class v42
