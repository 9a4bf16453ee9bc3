// Stand-in backend routes: the catalog part of StandInServer.
package unnamed.server

object CatalogRoutes {
    fun register(server: StandInServer) {
    }
}
