// Stand-ins for androidx.sqlite's SQLiteConnection / SQLiteStatement (SqlConnection, SqlStatement)
// and the Room pieces InstallUtils uses: execSQL, and the invalidation-tracker block that a table
// change flow is built on. DataKit also holds Coil's rememberAsyncImagePainter, as InstallUtils
// names both under one helper.
package unnamed

interface SqlStatement : AutoCloseable {
    fun step(): Boolean

    fun getText(index: Int): String
}

interface SqlConnection {
    fun prepare(sql: String): SqlStatement
}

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
    override fun invoke(collector: Any?, continuation: Any?): Any? = TODO("E1")
}
