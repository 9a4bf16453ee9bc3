// Stand-in for the app's backend (the catalog service and, plainly, its sign-in service): one small
// HTTP server on a loopback port (a free one unless given), serving what the client code calls from the data file
// catalog.json. Tests and the start run it and point the base URL setting at baseUrl.
package unnamed.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import org.json.JSONObject

class StandInServer(val data: JSONObject = loadData(), port: Int = 0) : AutoCloseable {
    /** One route: a method and a path pattern whose {name} parts are captured. */
    private class Route(val method: String, pattern: String, val handler: (Call) -> Reply) {
        val regex = Regex("^" + pattern.replace(Regex("\\{[a-zA-Z]+\\}"), "([^/]+)") + "$")
    }

    /** A request as a route sees it. */
    class Call(val exchange: HttpExchange, val params: List<String>, val body: ByteArray) {
        val query: Map<String, String> = exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }
            .associate { part ->
                val (name, value) = (part.split('=', limit = 2) + "").take(2)
                java.net.URLDecoder.decode(name, "UTF-8") to java.net.URLDecoder.decode(value, "UTF-8")
            }

        fun header(name: String): String? = exchange.requestHeaders.getFirst(name)

        fun json() = JSONObject(String(body, Charsets.UTF_8))
    }

    class Reply(val status: Int, val body: ByteArray, val type: String, val headers: Map<String, String> = emptyMap()) {
        companion object {
            fun json(value: Any, status: Int = 200, headers: Map<String, String> = emptyMap()) =
                Reply(status, value.toString().toByteArray(), "application/json", headers)
        }
    }

    private val routes = mutableListOf<Route>()
    private val http: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    /** The base URL to point the app at, with its trailing slash. */
    val baseUrl: String get() = "http://127.0.0.1:${http.address.port}/"

    fun route(method: String, pattern: String, handler: (Call) -> Reply) {
        routes += Route(method, pattern, handler)
    }

    init {
        CatalogRoutes.register(this)
        ReleaseRoutes.register(this)
        AuthRoutes.register(this)
        http.createContext("/") { exchange -> exchange.use { serve(it) } }
        http.start()
    }

    private fun serve(exchange: HttpExchange) {
        val path = exchange.requestURI.rawPath
        val body = exchange.requestBody.readBytes()
        val reply = routes.firstNotNullOfOrNull { route ->
            route.regex.find(path)?.takeIf { route.method == exchange.requestMethod }?.let { match ->
                route.handler(Call(exchange, match.groupValues.drop(1).map { java.net.URLDecoder.decode(it, "UTF-8") }, body))
            }
        } ?: Reply.json(JSONObject().put("message", "Not found: $path"), 404)
        reply.headers.forEach { (name, value) -> exchange.responseHeaders.add(name, value) }
        exchange.responseHeaders.add("Content-Type", reply.type)
        exchange.sendResponseHeaders(reply.status, if (reply.body.isEmpty()) -1 else reply.body.size.toLong())
        if (reply.body.isNotEmpty()) exchange.responseBody.write(reply.body)
    }

    override fun close() = http.stop(0)

    companion object {
        fun loadData(): JSONObject =
            JSONObject(StandInServer::class.java.getResourceAsStream("/catalog.json")!!.readBytes().toString(Charsets.UTF_8))
    }
}
