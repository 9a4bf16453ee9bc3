// Stand-ins for androidx.profileinstaller internals under obfuscated names: the diagnostics
// callback (DiagnosticsCallback), the
// runnable that delivers a result to it (ci0) and the profile version bytes (hs0, ProfileVersion).
package unnamed

import java.io.Serializable

/** ProfileInstaller.DiagnosticsCallback: logProfileCompressed reports the compressed-profile diagnostic. */
interface DiagnosticsCallback {
    fun logProfileCompressed()

    fun onResult(resultCode: Int, o: Any?)
}

/** Hands one result of a profile writer to its diagnostics callback. */
class ci0(
    @JvmField val writer: AssetFontLoader,
    @JvmField val what: Int,
    @JvmField val message: Serializable?,
) : Runnable {
    override fun run() {
        (writer.callback as DiagnosticsCallback).onResult(what, message)
    }
}

/** ProfileVersion: the profile format versions, each "NNN" and a zero byte. */
object hs0 {
    /** V015_S (API 31 and up). */
    @JvmField
    val p = byteArrayOf('0'.code.toByte(), '1'.code.toByte(), '5'.code.toByte(), 0)

    /** V010_P (API 28 to 30). */
    @JvmField
    val q = byteArrayOf('0'.code.toByte(), '1'.code.toByte(), '0'.code.toByte(), 0)

    /** V009_O_MR1 (API 27). */
    @JvmField
    val r = byteArrayOf('0'.code.toByte(), '0'.code.toByte(), '9'.code.toByte(), 0)

    /** V005_O (API 26). */
    @JvmField
    val s = byteArrayOf('0'.code.toByte(), '0'.code.toByte(), '5'.code.toByte(), 0)
}
