// Stand-ins for the OkHttp pieces ConnectPlan.connectTls reads (StateMachineTask kind 3):
// CertificatePinner (ScrollSource), CertificateChainCleaner (Catalog, in AppNavigation.kt), Handshake (ItemSource),
// Address (QueryRequest) and its url (RequestUrl).
package unnamed

class ScrollSource(@JvmField val catalog: Catalog?)

interface ItemSource {
    fun items(): List<*>
}

class RequestUrl(@JvmField val key: String)

class QueryRequest(@JvmField val params: RequestUrl)
