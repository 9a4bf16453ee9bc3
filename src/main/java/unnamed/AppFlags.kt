package unnamed

/** App-wide switches. */
object AppFlags {
    /** Treat Shizuku as installed even when no package declares its API permission. */
    @JvmField
    var assumeShizuku: Boolean = false
}
