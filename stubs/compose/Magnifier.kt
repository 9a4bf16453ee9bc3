// Stand-ins for Compose foundation's magnifier (MagnifierElement, PlatformMagnifierFactory, its support check) under obfuscated names.
package unnamed

class rd2(@JvmField val center: () -> Any?, @JvmField val kind: Byte)

object q42 {
    /** isPlatformMagnifierSupported: API 28 and higher. */
    @JvmStatic
    fun a(): Boolean = android.os.Build.VERSION.SDK_INT >= 28
}

/** PlatformMagnifierFactory. */
interface et2

class gt2 private constructor() : et2 {
    companion object {
        @JvmField
        val a: et2 = gt2()
    }
}

class it2 private constructor() : et2 {
    companion object {
        @JvmField
        val a: et2 = it2()
    }
}

/** MagnifierElement. */
class n42(@JvmField val center: rd2, @JvmField val onSizeChanged: (Any?) -> Any?, @JvmField val factory: et2)
