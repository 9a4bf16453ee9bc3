// Stands in for the Ktor client as ComponentFactory kind 10 builds it: HttpClient (x71), its
// config (b81, install = h), the OkHttp engine (ii2) and its config pieces, plugin keys (w70.e,
// kf0.b), createClientPlugin (rk4.p) and the config lambdas (vb4, u13, ux0, e2, ft).
package unnamed

/** HttpClient(engine, config). */
class x71(@JvmField val engine: ii2, @JvmField val config: b81) : ScopeRegistry()

/** HttpClientConfig: install(plugin, configure) is h. */
class b81(@JvmField val kind: Byte) {
    @JvmField
    val plugins = PluginConfig()

    fun h(plugin: Any?, configure: Any?) {
        plugins.entries[plugin] = configure
    }
}

/** The OkHttp engine, built from its config. */
class ii2(@JvmField val config: MultiTypeHolder) {
    companion object {
        @JvmField
        val n: Any = Any()
    }
}

/** The engine's config block. */
class ud2(@JvmField val kind: Byte)

/** A plugin's config block, picked by kind. */
class vb4(@JvmField val kind: Byte)

class ux0(@JvmField val kind: Byte)

/** The body of the bearer plugin, fed by the token provider. */
class u13(@JvmField val tokenProvider: TokenProvider, @JvmField val kind: Byte)

/** A captured string (the base URL). */
class e2(@JvmField val value: String, @JvmField val kind: Byte)

/** The default-request config block over the base URL. */
class ft(@JvmField val value: e2, @JvmField val kind: Byte)

/** HttpTimeout's key. */
object w70 {
    @JvmField
    val e: Any = AttributeKey("HttpTimeout")
}

/** DefaultRequest's key. */
object kf0 {
    @JvmField
    val b: Any = AttributeKey("DefaultRequest")
}

class k32

object lf0 {
    @JvmField
    val a = k32()
}

class im1

object tj4 {
    @JvmField
    val a = im1()
}
