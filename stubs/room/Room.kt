// Stand-ins for Room internals (androidx.room.util DBUtil, StringUtil, InvalidationTracker.createFlow)
// that the decompiled files name under invented names. Each hands on to the real androidx.room.
package unnamed

import androidx.room.RoomDatabase
import androidx.sqlite.SQLiteConnection
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import java.util.Locale

/** DBUtil.performSuspending: runs the block on a connection of the database. */
suspend fun performQuery(
    db: RoomDatabase,
    isReadOnly: Boolean,
    inTransaction: Boolean,
    block: (SQLiteConnection) -> Any?,
): Any? = androidx.room.util.performSuspending(db, isReadOnly, inTransaction, block)

/**
 * Room's createFlow: reruns the query each time one of the tables changes (and once at the
 * start). The same thing as InstallUtils.createFlowFromTables.
 */
fun observeTables(db: RoomDatabase, tables: Array<String>, block: (SQLiteConnection) -> Any?): Flow<Any?> =
    db.invalidationTracker.createFlow(*tables).map { performQuery(db, true, false, block) }

/** StringUtil.appendPlaceholders, with the arguments in the caller's order: "?,?,?". */
fun appendPlaceholders(count: Int, builder: StringBuilder) {
    androidx.room.util.appendPlaceholders(builder, count)
}

/** InstallUtils.createFlowFromTables, called unqualified; = observeTables (stubs/room). (InstalledAppsViewModel) */
fun createFlowFromTables(db: androidx.room.RoomDatabase, tables: Array<String>, block: (androidx.sqlite.SQLiteConnection) -> Any?): Flow<Any?> =
    observeTables(db, tables, block)

/** RoomDatabase.Builder as ComponentFactory names it. */
class d63(@JvmField val builder: RoomDatabase.Builder<*>) {
    /** addMigrations. */
    fun a(migrations: Array<androidx.room.migration.Migration?>): d63 {
        builder.addMigrations(*migrations.filterNotNull().toTypedArray())
        return this
    }

    /** build(). */
    fun b(): Any = builder.build()
}

/** RoomDatabase: tracker() is its InvalidationTracker, over the tables that tableNames lists. */
abstract class DatabaseHandle : RoomDatabase() {
    abstract val tableNames: Array<String>

    fun tracker(): Tracker =
        Tracker(Observer(emptyMap(), tableNames.withIndex().associate { it.value.lowercase(Locale.ROOT) to it.index }, this))

    class Tracker(val observer: Observer)

    class Observer(val viewTables: Map<String, Set<String>>, val tableIds: Map<String, Int>, val db: RoomDatabase)
}
