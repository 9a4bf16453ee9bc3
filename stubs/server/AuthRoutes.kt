// Stand-in backend routes: the auth part of StandInServer.
package unnamed.server

object AuthRoutes {
    fun register(server: StandInServer) {
    }
}
