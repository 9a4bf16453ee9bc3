// Stand-ins for androidx.navigation's typed-route building (RouteSerializer / RouteBuilder):
// NavType (ed2; the project's NavType stand-in should implement it), CollectionNavType (w00), the
// argument kind (g73) and the builder (uc0) that appends path segments and query parameters.
package unnamed

/** NavType under its obfuscated name. */
interface ed2

/** CollectionNavType. */
interface w00 : ed2

/** ParamType. */
enum class g73 {
    PATH,
    QUERY,
}

/** RouteBuilder: g is the route's serializer, i the path built so far; h adds a query parameter. */
class uc0(@JvmField val g: Any?, @JvmField var i: String) {
    private val query = StringBuilder()

    fun h(name: String, value: String) {
        query.append(if (query.isEmpty()) '?' else '&').append(name).append('=').append(value)
    }

    /** The route: path, then query. */
    fun build(): String = i + query
}
