// Stand-in backend routes: the release part of StandInServer (releases per repository id and the
// APK files they point at, from releases.json; file contents are base64).
package unnamed.server

import java.util.Base64
import org.json.JSONObject

object ReleaseRoutes {
    fun register(server: StandInServer) {
        val data = JSONObject(StandInServer::class.java.getResourceAsStream("/releases.json")!!.readBytes().toString(Charsets.UTF_8))
        server.route("GET", "/repos/{id}/releases") { call ->
            data.getJSONObject("releases").optJSONArray(call.params[0])?.let { StandInServer.Reply.json(it) }
                ?: StandInServer.Reply.json(JSONObject().put("message", "No releases for ${call.params[0]}"), 404)
        }
        server.route("GET", "/files/{name}") { call ->
            data.getJSONObject("files").optString(call.params[0]).takeIf { it.isNotEmpty() }
                ?.let { StandInServer.Reply(200, Base64.getDecoder().decode(it), "application/vnd.android.package-archive") }
                ?: StandInServer.Reply.json(JSONObject().put("message", "No file ${call.params[0]}"), 404)
        }
    }
}
