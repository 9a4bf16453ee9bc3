// Stand-ins for androidx.sqlite's driver layer (SQLiteDriver, SQLiteConnection) and the
// SupportSQLiteDriver it is built on: the configuration hands on to a real SupportSQLiteOpenHelper.
package unnamed

import androidx.sqlite.db.SupportSQLiteOpenHelper

/** SQLiteDriver: opens a connection to the named database. */
interface DatabaseDriver {
    fun openConnection(name: String): DriverConnection?
}

/** SQLiteConnection. */
interface DriverConnection

/** SupportSQLiteOpenHelper: its database name (null when in memory) and its writable database. */
class DatabaseConfig(@JvmField val helper: SupportSQLiteOpenHelper) {
    val databaseName: String?
        get() = helper.databaseName

    fun openDatabase(): Any = helper.writableDatabase
}

/** SupportSQLiteConnection: a connection over an opened support database. */
class DatabaseConnection(@JvmField val database: Any) : DriverConnection
