/*
 * Implements YukiDatabase. Its open delegate creates the tables from DatabaseMigrations.SCHEMA,
 * drops them by tableNames and starts the invalidation tracker on every open, and the tracker
 * watches the same four names. listDao is created once per database, while clientDao and workerDao
 * build a new object on each call.
 */
package app.yuki.core.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import unnamed.ClientDao
import unnamed.DatabaseMigrations
import unnamed.ListDao
import unnamed.WorkerDao

/** What Room's compiler would generate for YukiDatabase: the schema (version 5), tracker and DAOs. */
class YukiDatabase_Impl : YukiDatabase() {
    /**
     * The one list used for dropping, clearing and invalidation tracking; a table added to SCHEMA
     * is invisible to all three unless it is listed here too.
     */
    override val tableNames = arrayOf("installs", "install_progress", "clients", "worker_records")

    private val listDao by lazy {
        object : ListDao() {
            override val database: YukiDatabase = this@YukiDatabase_Impl
        }
    }

    override fun createOpenDelegate(): RoomOpenDelegate = object : RoomOpenDelegate(5, "yuki-5", "yuki-5") {
        override fun createAllTables(connection: SQLiteConnection) {
            DatabaseMigrations.SCHEMA.forEach { connection.execSQL(it) }
        }

        override fun dropAllTables(connection: SQLiteConnection) {
            tableNames.forEach { connection.execSQL("DROP TABLE IF EXISTS $it") }
        }

        override fun onCreate(connection: SQLiteConnection) {}

        override fun onOpen(connection: SQLiteConnection) {
            // Runs on every open, so the tracker is set up before any query observes the tables.
            internalInitInvalidationTracker(connection)
        }

        override fun onPreMigrate(connection: SQLiteConnection) {}

        override fun onPostMigrate(connection: SQLiteConnection) {}

        // Reports every schema as valid, with no message.
        override fun onValidateSchema(connection: SQLiteConnection) = ValidationResult(true, null)
    }

    override fun createInvalidationTracker() = InvalidationTracker(this, emptyMap(), emptyMap(), *tableNames)

    override fun clearAllTables() = performClear(false, *tableNames)

    override fun listDao(): ListDao = listDao

    override fun clientDao(): ClientDao = object : ClientDao() {
        override val db: YukiDatabase = this@YukiDatabase_Impl
    }

    override fun workerDao(): WorkerDao = object : WorkerDao() {}
}
