/*
 * Writes rows into the install database with raw SQL through performQuery and reads them back
 * through the list loader, a table-change flow and sqlite_master, all under Robolectric. JUnit
 * makes a new test instance for each method, so each test gets its own ServiceLocator on the
 * application context. The migration test creates a version 1 yuki.db by hand and closes it before
 * it first asks the locator for the loader, and then expects that file upgraded to version 5. The
 * last test builds drivers directly to check how openConnection compares a requested name with the
 * configured one.
 */
package unnamed

import android.database.sqlite.SQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import androidx.sqlite.execSQL
import org.robolectric.RuntimeEnvironment
import app.yuki.core.database.YukiDatabase
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import android.content.Context

@RunWith(RobolectricTestRunner::class)
class DatabaseTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    private val locator = ServiceLocator(context)

    /**
     * Inserts one installs row with seven bound values in column order. The label is "L" plus the
     * id, so id "2" gives "L2", which the loadItem assertion depends on. runBlocking lets this
     * non-suspending helper call the suspending performQuery.
     */
    private fun insert(db: YukiDatabase, id: String, name: String) = runBlocking {
        val sql = "INSERT INTO installs (id, packageName, label, repository, description, version, versionState) " +
            "VALUES (?, ?, ?, ?, ?, ?, ?)"
        performQuery(db, false, true, SqlBlock(sql, listOf(id, name, "L$id", "o/r", "d", "1.0", "DETECTED"), 0))
    }

    @Test
    fun listLoaderReadsRowsInOrderAndMissingIdIsNull() = runBlocking {
        // The rows go in as id "2" then "1", but loadAll returns a.pkg before b.pkg, so results
        // come back ordered rather than in insertion order.
        val loader = locator.listLoader.get() as ListLoader
        insert(loader.source.database, "2", "b.pkg")
        insert(loader.source.database, "1", "a.pkg")
        val all = loader.loadAll() as List<InstalledApp>
        assertEquals(listOf("a.pkg", "b.pkg"), all.map { it.packageName })
        // The id was bound as the string "2" but reads back as the number 2, and the stored text
        // "DETECTED" maps to VersionState.DETECTED.
        assertEquals(InstalledApp(2, "b.pkg", "L2", "o/r", "d", "1.0", VersionState.DETECTED), loader.loadItem(2))
        // An id with no row gives null rather than an exception.
        assertNull(loader.loadItem(9))
    }

    @Test
    fun versionOneFileMigratesToCurrent() = runBlocking {
        // The databases directory may not exist yet under Robolectric, so its parent is created
        // before SQLite opens the file.
        val file = context.getDatabasePath("yuki.db").also { it.parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use {
            // The positional INSERT supplies six values for the version 1 layout. After migration
            // the repository is the inserted NULL and the description is null, as the loadItem
            // assertion shows.
            it.execSQL(DatabaseMigrations.SCHEMA[0])
            it.execSQL("INSERT INTO installs VALUES (7, 'old.pkg', 'Old', NULL, '2', 'DETECTED')")
            // user_version 1 is what makes the helper treat the file as an old schema and migrate
            // it on first open.
            it.version = 1
        }
        val loader = locator.listLoader.get() as ListLoader
        assertEquals(InstalledApp(7, "old.pkg", "Old", null, null, "2", VersionState.DETECTED), loader.loadItem(7))
        // generateSequence stops at the first null, which the lambda returns once step() reports
        // no more rows.
        val tables = performQuery(loader.source.database, true, false) { connection ->
            connection.prepare("SELECT name FROM sqlite_master WHERE type = 'table'").use {
                generateSequence { if (it.step()) it.getText(0) else null }.toSet()
            }
        } as Set<*>
        // The upgraded file must contain the tables that later schema steps add, and it must
        // report user_version 5.
        assertTrue(tables.containsAll(listOf("install_progress", "clients", "worker_records")))
        assertEquals(5, loader.source.database.openHelper.readableDatabase.version)
    }

    @Test
    fun dropFtsSyncTriggersDropsOnlyFtsSyncTriggers() = runBlocking {
        val db = locator.database.get() as YukiDatabase
        // Creates one trigger whose name has Room's FTS content-sync prefix and one unrelated
        // trigger. Only the unrelated one must survive, so dropFtsSyncTriggers picks triggers by
        // name.
        val left = performQuery(db, false, true) { connection ->
            for (name in listOf("room_fts_content_sync_x_BEFORE_UPDATE", "keep_me")) {
                connection.execSQL("CREATE TRIGGER $name AFTER INSERT ON installs BEGIN SELECT 1; END")
            }
            InstallUtils.dropFtsSyncTriggers(connection)
            connection.prepare("SELECT name FROM sqlite_master WHERE type = 'trigger'").use {
                generateSequence { if (it.step()) it.getText(0) else null }.toList()
            }
        }
        assertEquals(listOf("keep_me"), left)
    }

    @Test
    fun tableFlowReemitsAfterWriteAndNamesUnknownTable() = runBlocking {
        val db = locator.database.get() as YukiDatabase
        // Each emission runs a fresh ListQuery on the connection that the flow supplies.
        val transform = object : (Any?) -> Any? {
            override fun invoke(p1: Any?): Any? = ListQuery(db.listDao(), 0).invoke(p1 as androidx.sqlite.SQLiteConnection)
        }
        val changes = InstallUtils.createFlowFromTables(db, arrayOf("installs"), transform)
        // An unlimited channel lets the collector send without suspending while the test thread
        // waits on receive.
        val seen = Channel<Any?>(Channel.UNLIMITED)
        val job = launch { changes.collect { seen.send(it) } }
        // Consumes the emission that arrives before any write, so the next receive sees the result
        // after the insert.
        withTimeout(10_000) { seen.receive() }
        insert(db, "3", "c.pkg")
        val rows = withTimeout(10_000) { seen.receive() } as List<ItemRow>
        assertEquals(listOf("c.pkg"), rows.map { toItem(it).packageName })
        // runBlocking waits for its child coroutines, so the endless collect must be cancelled or
        // the test never returns.
        job.cancel()
        // An unknown table is rejected synchronously when the flow is created, and the message
        // names the table.
        val error = assertThrows(IllegalArgumentException::class.java) {
            InstallUtils.createFlowFromTables(db, arrayOf("nope"), transform)
        }
        assertEquals("There is no table with name nope", error.message)
    }

    @Test
    fun openConnectionChecksTheConfiguredName() {
        // Wraps a framework open helper whose only varying setting is the name; a null name
        // configures an in-memory database. The version 1 callback has empty create and upgrade
        // methods because no schema is needed.
        fun driver(name: String?) = MultiTypeHolder(
            DatabaseConfig(
                FrameworkSQLiteOpenHelperFactory().create(
                    SupportSQLiteOpenHelper.Configuration.builder(context).name(name)
                        .callback(object : SupportSQLiteOpenHelper.Callback(1) {
                            override fun onCreate(db: androidx.sqlite.db.SupportSQLiteDatabase) {}

                            override fun onUpgrade(db: androidx.sqlite.db.SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {}
                        }).build(),
                ),
            ),
        )
        // An in-memory driver refuses a file name but accepts ":memory:".
        val memory = assertThrows(IllegalArgumentException::class.java) { driver(null).openConnection("a.db") }
        assertTrue(memory.message!!.contains("in-memory database but a file-based named 'a.db'"))
        assertTrue(driver(null).openConnection(":memory:") is DatabaseConnection)
        // A named driver compares only the last path segment: "/x/a.db" is accepted for "a.db",
        // while "/x/b.db" fails with IllegalStateException rather than the
        // IllegalArgumentException of the in-memory case.
        val mismatch = assertThrows(IllegalStateException::class.java) { driver("a.db").openConnection("/x/b.db") }
        assertEquals("This driver is configured to open a database named 'a.db' but '/x/b.db' was requested.", mismatch.message)
        assertTrue(driver("a.db").openConnection("/x/a.db") is DatabaseConnection)
    }
}
