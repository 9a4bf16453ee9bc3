// androidx.sqlite's SQLiteConnection / SQLiteStatement under InstallUtils' names (SqlConnection, SqlStatement)
// and the Room pieces InstallUtils uses: execSQL, and the invalidation-tracker block that a table
// change flow is built on. DataKit also holds Coil's rememberAsyncImagePainter, as InstallUtils
// names both under one helper.
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.FlowCollector

typealias SqlStatement = androidx.sqlite.SQLiteStatement

typealias SqlConnection = androidx.sqlite.SQLiteConnection

object DataKit {
    /** AsyncImagePainter: its state flow's current value is the load state. */
    class ImagePainter(val stateFlow: StateFlowRef)

    class StateFlowRef(val valueHolder: StateKit.State)

    /** execSQL: run one statement to its end. */
    fun execute(connection: SqlConnection, sql: String) {
        connection.prepare(sql).use { it.step() }
    }

    fun rememberImage(url: String, composer: UiComposer): ImagePainter = TODO("D5")
}

/** The invalidation-tracker block: emits when one of the tables (ids, names) changes. */
class TableChangeBlock(
    val observer: Any?,
    val tableIds: IntArray,
    val names: Array<String>,
    val continuation: Any?,
    val kind: Byte,
) : BinaryFunction {
    /** Collects the tracker's flow of changed tables into the collector. */
    override fun invoke(collector: Any?, continuation: Any?): Any? {
        val body: suspend () -> kotlin.Unit = {
            (observer as DatabaseHandle.Observer).db.invalidationTracker.createFlow(*names).collect {
                (collector as FlowCollector<Any?>).emit(it)
            }
        }
        return body.startCoroutineUninterceptedOrReturn(continuation as Continuation<kotlin.Unit>)
    }
}
