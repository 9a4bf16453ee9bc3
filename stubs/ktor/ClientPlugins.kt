// Stand-ins for Ktor client plumbing named by MultiTaskFunction kinds 3-5: HttpClientPlugin
// (prepare/install), the HttpClient's attributes and plugin configuration, the plugin registry key,
// the closed event and the engine logger.
package unnamed

import java.util.concurrent.ConcurrentHashMap

/** HttpClientPlugin: its key, prepare(config block) and install(plugin, client). */
interface KeyedFactory {
    fun getKey(): Any?

    fun create(configure: (Any?) -> Any?): Any?

    fun install(instance: Any?, registry: ScopeRegistry)
}

/** Attributes: a concurrent map from keys to values. */
class InstanceMap {
    private val map = ConcurrentHashMap<Any, Any>()

    fun put(key: Any, value: Any) {
        map[key] = value
    }

    fun get(key: Any): Any? = map[key]

    fun getOrCreate(key: Any, block: () -> Any?): Any? =
        map[key] ?: block()!!.let { map.putIfAbsent(key, it) ?: it }
}

class AttributeKey(@JvmField val name: String) {
    override fun toString() = "AttributeKey: $name"
}

object RegistryKeys {
    /** PLUGIN_INSTALLED_LIST. */
    @JvmField
    val INSTANCES = AttributeKey("ApplicationPluginRegistry")
}

/** HttpClientConfig's plugin configuration blocks, by plugin key, in installation order. */
class PluginConfig {
    @JvmField
    val entries: MutableMap<Any?, Any?> = LinkedHashMap()
}

/** The client's event monitor: raise(event). */
class SignalEmitter {
    private val handlers = java.util.concurrent.CopyOnWriteArrayList<(Any?) -> Any?>()

    fun subscribe(handler: (Any?) -> Any?) {
        handlers.add(handler)
    }

    /**
     * Every handler gets every event here, and a throwing handler stops those after it, while
     * Ktor's Events keeps handlers per event definition and runs them all before rethrowing.
     */
    fun emit(event: Any?) {
        handlers.forEach { it(event) }
    }
}

/** HttpClient, as its plugins see it. */
open class ScopeRegistry {
    @JvmField
    val attributes = InstanceMap()

    @JvmField
    val providers = PluginConfig()

    @JvmField
    val closeSignal = SignalEmitter()
}

class Signal(private val name: String) {
    override fun toString() = name
}

object SignalValues {
    /** HttpClientClosed. */
    @JvmField
    val CLOSED = Signal("HttpClientClosed")
}

/** A merged supplier lambda; kind 26 creates the plugin instance map. */
class SwitchSupplier(@JvmField val kind: Byte) : () -> Any? {
    override fun invoke(): Any? = InstanceMap()
}

fun interface LogSink {
    fun debug(message: String)
}

object EngineLog {
    private val logger = java.util.logging.Logger.getLogger("io.ktor.client.engine")

    @JvmField
    val LOGGER = LogSink { logger.fine(it) }
}
