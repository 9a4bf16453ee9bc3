/*
 * Reads and writes the installs and install_progress tables through Room's SQLite connection API.
 * Each query class is a block over one SQLiteConnection that prepares a statement, steps it and
 * closes it through use. ListQuery, ItemQuery and InstallQuery share the column list and
 * readInstall, returning ItemRow wrappers that toItem unwraps. SqlBlock runs one parameterised
 * write, and WriteBlock runs one fixed delete.
 */
package unnamed

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.yuki.core.database.YukiDatabase

/** A Room DAO, with the database it runs on. */
interface RoomDao {
    val db: YukiDatabase
}

/** The DAO of the installs list; ListDao is the same DAO under the name YukiDatabase gives it. */
abstract class ItemDao : RoomDao {
    abstract val database: YukiDatabase

    override val db: YukiDatabase
        get() = database
}

abstract class ListDao : ItemDao()

abstract class ClientDao : RoomDao

abstract class WorkerDao

/** A row of the installs list. */
class ItemRow(val value: Any?)

fun toItem(row: ItemRow): InstalledApp = row.value as InstalledApp

private const val INSTALL_COLUMNS = "SELECT id, packageName, label, repository, description, version, versionState FROM installs"

/**
 * Reads columns by position in INSTALL_COLUMNS order, so the select list and these indexes must
 * change together; repository and description are the only nullable ones, and versionState must
 * hold a VersionState constant name or valueOf throws IllegalArgumentException.
 */
private fun readInstall(statement: SQLiteStatement) = ItemRow(
    InstalledApp(
        statement.getLong(0),
        statement.getText(1),
        statement.getText(2),
        if (statement.isNull(3)) null else statement.getText(3),
        if (statement.isNull(4)) null else statement.getText(4),
        statement.getText(5),
        VersionState.valueOf(statement.getText(6)),
    ),
)

/** Room query bodies: each runs on one connection. */
class ListQuery(val dao: ItemDao, val kind: Int) : (SQLiteConnection) -> Any? {
    // Steps until step() returns false, collecting one ItemRow per install in id order; an empty
    // table gives an empty list.
    override fun invoke(connection: SQLiteConnection): Any? = connection.prepare("$INSTALL_COLUMNS ORDER BY id").use { statement ->
        val rows = ArrayList<ItemRow>()
        while (statement.step()) {
            rows.add(readInstall(statement))
        }
        rows
    }
}

class ItemQuery(val id: Long, val dao: ItemDao) : (SQLiteConnection) -> Any? {
    /**
     * SQLite placeholders are 1-based, so the id binds at index 1; only the first matching row is
     * read, and no match gives null.
     */
    override fun invoke(connection: SQLiteConnection): Any? = connection.prepare("$INSTALL_COLUMNS WHERE id = ?").use { statement ->
        statement.bindLong(1, id)
        if (statement.step()) readInstall(statement) else null
    }
}

/** The installs list as a table flow reads it: the rows of ListQuery. */
class InstallQuery(val dao: ItemDao, val kind: Int) : (SQLiteConnection) -> Any? {
    override fun invoke(connection: SQLiteConnection): Any? = ListQuery(dao, kind).invoke(connection)
}

/** A row of install_progress. */
class ProgressRow(val progress: Float?, val status: String?)

/** The progress row of one install, or null. */
class ProgressQuery(val id: Long, val kind: Int) : (SQLiteConnection) -> Any? {
    override fun invoke(connection: SQLiteConnection): Any? =
        connection.prepare("SELECT progress, status FROM install_progress WHERE id = ?").use { statement ->
            statement.bindLong(1, id)
            // Returns null from invoke inside use, which still closes the statement.
            if (!statement.step()) return null
            // The progress column is read as a double and narrowed to Float, so 0.25 becomes
            // 0.25f; a NULL column gives null.
            ProgressRow(
                if (statement.isNull(0)) null else statement.getDouble(0).toFloat(),
                if (statement.isNull(1)) null else statement.getText(1),
            )
        }
}

/** Runs a statement whose placeholders take the given texts in order. */
class SqlBlock(val sql: String, val args: List<String>, val kind: Int) : (SQLiteConnection) -> Any? {
    override fun invoke(connection: SQLiteConnection): Any? {
        connection.prepare(sql).use { statement ->
            args.forEachIndexed { index, arg -> statement.bindText(index + 1, arg) }
            // A single step executes the statement; no result rows are read.
            statement.step()
        }
        return kotlin.Unit
    }
}

/** Drops the progress rows of installs no longer recorded. */
class WriteBlock(val kind: Int) : (SQLiteConnection) -> Any? {
    override fun invoke(connection: SQLiteConnection): Any? {
        connection.prepare("DELETE FROM install_progress WHERE id NOT IN (SELECT id FROM installs)").use { it.step() }
        return kotlin.Unit
    }
}
