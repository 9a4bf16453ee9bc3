// Stand-ins for OkHttp's connection finding (ExchangeFinder, RoutePlanner, RoutePlanner.Plan,
// ConnectResult, RealConnection) under the names the decompiled files use. The planner is an
// interface: the HTTP engine supplies it.
package unnamed

/** ExchangeFinder: getChannel() is its route planner. */
interface ConnectionFinder {
    fun getChannel(): ConnectionPlanner?

    fun awaitNext(): PooledConnection?
}

/** RealConnection. */
interface PooledConnection

/** The call a planner plans for. */
interface PlannedCall {
    val canceled: Boolean
}

/** RoutePlanner: the next plan, plans put back to try first, and whether routes remain. */
interface ConnectionPlanner {
    val call: PlannedCall

    val deferredPlans: ArrayDeque<RoutePlan>

    fun plan(): RoutePlan

    fun hasNext(failedConnection: Any?): Boolean
}

/** RoutePlanner.Plan. */
interface RoutePlan {
    fun isReady(): Boolean

    fun connectTcp(): ConnectResult

    fun connectTls(): ConnectResult

    fun handleSuccess(): PooledConnection
}

/** RoutePlanner.ConnectResult: a follow-up plan, or the failure. */
class ConnectResult(@JvmField val nextPlan: RoutePlan?, @JvmField val failure: Throwable?)
