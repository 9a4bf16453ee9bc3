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
