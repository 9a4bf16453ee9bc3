// Stand-ins for Ktor client types (HttpResponse, HttpClientCall, HttpStatusCode, Headers, TypeInfo)
// that the decompiled files name under invented names.
package unnamed

import kotlin.reflect.KClass
import kotlin.reflect.KType

/** HttpResponse: its status, its call (which reads the body) and its headers. */
abstract class ApiResponse {
    abstract val status: HttpStatus

    abstract fun call(): HttpCall

    abstract fun headers(): ResponseHeaders
}

/** HttpClientCall: reads the response body as the given type. */
abstract class HttpCall {
    abstract suspend fun readBody(type: BodyType): Any?
}

/** HttpStatusCode. */
data class HttpStatus(val code: Int, val description: String) {
    fun isSuccessful(): Boolean = code in 200..299
}

/** Headers: names match whatever their case; get gives the first value. */
class ResponseHeaders(values: Map<String, List<String>>) {
    private val values = values.mapKeys { it.key.lowercase() }

    fun get(name: String): String? = values[name.lowercase()]?.firstOrNull()
}

/** TypeInfo: the class to read, and its full type where known. */
data class BodyType(val type: KClass<*>, val kotlinType: KType?)

/** A response the client received: the body is read whole, then decoded by type. */
class SentResponse(code: Int, headers: Map<String, List<String>>, private val body: ByteArray) : ApiResponse() {
    override val status = HttpStatus(code, "")

    private val headers = ResponseHeaders(headers)

    override fun call() = object : HttpCall() {
        override suspend fun readBody(type: BodyType): Any? = when (type.type) {
            ByteArray::class -> body
            // Decodes with the platform default charset and ignores any charset in Content-Type,
            // which Ktor's text reading honours.
            String::class -> String(body)
            else -> JsonBodies.decode(org.json.JSONTokener(String(body)).nextValue(), type.type.java)
        }
    }

    override fun headers() = headers
}

/** Reads org.json values into classes through their constructor's parameter names. */
object JsonBodies {
    fun decode(value: Any?, type: java.lang.reflect.Type): Any? {
        val raw = (type as? java.lang.reflect.ParameterizedType)?.rawType ?: type
        return when {
            value == null || value == org.json.JSONObject.NULL -> null
            raw == String::class.java -> value.toString()
            raw == Int::class.java || raw == Integer::class.java -> (value as Number).toInt()
            raw == Long::class.java || raw == java.lang.Long::class.java -> (value as Number).toLong()
            raw == Double::class.java || raw == java.lang.Double::class.java -> (value as Number).toDouble()
            raw == Boolean::class.java || raw == java.lang.Boolean::class.java -> value as Boolean
            value is org.json.JSONArray -> List(value.length()) {
                decode(value.get(it), (type as? java.lang.reflect.ParameterizedType)?.actualTypeArguments?.get(0) ?: Any::class.java)
            }
            value is org.json.JSONObject && raw is Class<*> && !raw.isInterface && raw != Any::class.java -> {
                val constructor = raw.declaredConstructors.filter { !it.isSynthetic }.maxBy { it.parameterCount }
                val names = constructor.parameters.map { it.name }
                // A key missing from the JSON is passed as null, so constructor defaults never
                // apply, unlike kotlinx.serialization, which uses a property's default when its
                // key is absent.
                constructor.newInstance(*Array(names.size) { decode(value.opt(names[it]), constructor.genericParameterTypes[it]) })
            }
            value is org.json.JSONObject -> value.keys().asSequence().associateWith { decode(value.get(it), Any::class.java) }
            else -> value
        }
    }
}
