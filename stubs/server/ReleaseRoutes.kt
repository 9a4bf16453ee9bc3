// Stand-in backend routes: the release part of StandInServer.
package unnamed.server

object ReleaseRoutes {
    fun register(server: StandInServer) {
    }
}
