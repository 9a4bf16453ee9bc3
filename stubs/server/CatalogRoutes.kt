// Stand-in backend routes: the catalog part of StandInServer (featured, categories, search pages of
// 24 whose filter matches a name or an author, a listing by slug with its repository and topic), served from the data's "listings",
// and the listings' icons (icons/<slug>.png, one solid colour each).
package unnamed.server

import org.json.JSONArray
import org.json.JSONObject

object CatalogRoutes {
    private const val PAGE = 24

    fun register(server: StandInServer) {
        val listings = server.data.optJSONArray("listings") ?: JSONArray()
        val all = List(listings.length()) { listings.getJSONObject(it) }
        server.route("GET", "/featured") {
            val featured = server.data.optJSONArray("featured") ?: JSONArray()
            val slugs = List(featured.length()) { featured.getString(it) }
            StandInServer.Reply.json(JSONObject().put("items", JSONArray(slugs.mapNotNull { s -> all.find { it.getString("slug") == s } })))
        }
        server.route("GET", "/categories") {
            StandInServer.Reply.json(JSONObject().put("categories", server.data.optJSONArray("categories") ?: JSONArray()))
        }
        server.route("GET", "/search") { call ->
            val category = call.query["category"]
            val filter = call.query["filter"]
            val matches = all.filter { item ->
                (category.isNullOrEmpty() || category.equals(item.optString("category"), true) || category.equals(item.optString("topic"), true)) &&
                    (filter == null || item.optString("name").contains(filter, true) || filter == item.optString("author"))
            }.let { found ->
                val sorted = if (call.query["sort"] == "stars") found.sortedBy { it.optInt("stars") } else found.sortedBy { it.optString("name") }
                if (call.query["order"] == "desc") sorted.reversed() else sorted
            }
            val offset = call.query["offset"]?.toIntOrNull() ?: 0
            StandInServer.Reply.json(
                JSONObject().put("items", JSONArray(matches.drop(offset).take(PAGE))).put("hasMore", offset + PAGE < matches.size),
            )
        }
        server.route("GET", "/listings/{slug}") { call ->
            val item = all.find { it.getString("slug") == call.params[0] }
                ?: return@route StandInServer.Reply.json(JSONObject().put("message", "No listing ${call.params[0]}"), 404)
            val repo = JSONObject().put("id", item.getLong("id")).put("name", item.optString("repository")).put("topic", item.optString("topic"))
            StandInServer.Reply.json(JSONObject().put("details", JSONObject(item.toString()).put("repo", repo)))
        }
        server.route("GET", "/icons/{name}") { call ->
            StandInServer::class.java.getResourceAsStream("/icons/${call.params[0]}")?.use { StandInServer.Reply(200, it.readBytes(), "image/png") }
                ?: StandInServer.Reply.json(JSONObject().put("message", "No icon ${call.params[0]}"), 404)
        }
    }
}
