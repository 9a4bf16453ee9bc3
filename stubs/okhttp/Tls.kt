// Stand-ins for the OkHttp pieces ConnectPlan.connectTls reads (StateMachineTask kind 3):
// CertificatePinner (ScrollSource), CertificateChainCleaner (Catalog), Handshake (ItemSource),
// Address (QueryRequest) and its url (RequestUrl).
package unnamed

/** CertificateChainCleaner: clean(chain, hostname). */
interface Catalog {
    fun query(host: Any?, chain: List<*>): Any?
}

class ScrollSource(@JvmField val catalog: Catalog?)

interface ItemSource {
    fun items(): List<*>
}

class RequestUrl(@JvmField val key: String)

class QueryRequest(@JvmField val params: RequestUrl)
