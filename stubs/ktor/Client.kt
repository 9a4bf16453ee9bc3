// Stands in for the Ktor client as ComponentFactory kind 10 builds it: HttpClient (x71), its
// config (b81, install = h), the OkHttp engine (ii2) and its config pieces, plugin keys (w70.e,
// kf0.b), createClientPlugin (rk4.p) and the config lambdas (vb4, u13, ux0, e2, ft). The client
// sends with the JDK's HttpClient; its plugins set the base URL and the bearer token.
package unnamed

import kotlinx.coroutines.future.await
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse

/** HttpClient(engine, config): installs the configured plugins (MultiTaskFunction kind 3). */
class x71(@JvmField val engine: ii2, @JvmField val config: b81) : ScopeRegistry() {
    @JvmField
    var baseUrl: String = ""

    @JvmField
    var tokenProvider: TokenProvider? = null

    private val sender = HttpClient.newHttpClient()

    init {
        for ((plugin, configure) in config.plugins.entries) {
            plugin as KeyedFactory
            providers.entries[plugin.getKey()] = configure
            MultiTaskFunction(plugin, 3.toByte()).invoke(this)
        }
    }

    /**
     * Sends method to path, resolved against the base URL, with the bearer token when there is
     * one. A JSONObject or Map body goes as JSON, a ByteArray or String as it is.
     */
    suspend fun send(method: String, path: String, body: Any? = null, headers: Map<String, String> = emptyMap()): ApiResponse {
        val request = HttpRequest.newBuilder(URI.create(baseUrl).resolve(path))
        tokenProvider?.token()?.let { request.header("Authorization", "Bearer $it") }
        val bytes = when (body) {
            null -> null
            is ByteArray -> body
            is String -> body.toByteArray()
            is Map<*, *> -> org.json.JSONObject(body).toString().toByteArray()
            else -> body.toString().toByteArray()
        }
        if (body is Map<*, *> || body is org.json.JSONObject) request.header("Content-Type", "application/json")
        headers.forEach { (name, value) -> request.header(name, value) }
        request.method(method, if (bytes == null) HttpRequest.BodyPublishers.noBody() else HttpRequest.BodyPublishers.ofByteArray(bytes))
        val response = sender.sendAsync(request.build(), HttpResponse.BodyHandlers.ofByteArray()).await()
        return SentResponse(response.statusCode(), response.headers().map(), response.body())
    }
}

/** A client plugin: install hands the client and the plugin's config block to setup. */
class ClientPlugin(private val key: AttributeKey, private val setup: (x71, Any?) -> Unit) : KeyedFactory {
    override fun getKey(): Any = key

    /**
     * Ktor's prepare runs the config block on a new config object, while here the block is handed
     * back unchanged and install later calls it with the client itself.
     */
    override fun create(configure: (Any?) -> Any?): Any? = configure

    override fun install(instance: Any?, registry: ScopeRegistry) = setup(registry as x71, instance)
}

/** HttpClientConfig: install(plugin, configure) is h. */
class b81(@JvmField val kind: Byte) {
    @JvmField
    val plugins = PluginConfig()

    /**
     * Installing a plugin twice replaces its earlier block here, while Ktor chains the blocks so
     * both run.
     */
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

/** A plugin's config block, picked by kind; the timeout and bearer blocks set nothing. */
class vb4(@JvmField val kind: Byte) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = kotlin.Unit
}

class ux0(@JvmField val kind: Byte) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = kotlin.Unit
}

/** The body of the bearer plugin, fed by the token provider. */
class u13(@JvmField val tokenProvider: TokenProvider, @JvmField val kind: Byte)

/** A captured string (the base URL). */
class e2(@JvmField val value: String, @JvmField val kind: Byte)

/** The default-request config block: sets the client's base URL. */
class ft(@JvmField val value: e2, @JvmField val kind: Byte) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        (p1 as x71).baseUrl = value.value
        return kotlin.Unit
    }
}

/** HttpTimeout. */
object w70 {
    /**
     * Installing this only runs its config block on the client, so no timeout is enforced, unlike
     * Ktor's HttpTimeout.
     */
    @JvmField
    val e: Any = ClientPlugin(AttributeKey("HttpTimeout")) { client, block -> (block as (Any?) -> Any?)(client) }
}

/** DefaultRequest. */
object kf0 {
    @JvmField
    val b: Any = ClientPlugin(AttributeKey("DefaultRequest")) { client, block -> (block as (Any?) -> Any?)(client) }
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
