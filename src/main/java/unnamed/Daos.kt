package unnamed

import androidx.sqlite.SQLiteConnection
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

abstract class ClientDao

abstract class WorkerDao

/** A row of the installs list. */
class ItemRow(val value: Any?)

fun toItem(row: ItemRow): InstalledApp = TODO("E1")

/** Room query bodies: each runs on one connection. */
class ListQuery(val dao: ItemDao, val kind: Int) : (SQLiteConnection) -> Any? {
    override fun invoke(connection: SQLiteConnection): Any? = TODO("E1")
}

class ItemQuery(val id: Long, val dao: ItemDao) : (SQLiteConnection) -> Any? {
    override fun invoke(connection: SQLiteConnection): Any? = TODO("E1")
}

class InstallQuery(val dao: ItemDao, val kind: Int) : (SQLiteConnection) -> Any? {
    override fun invoke(connection: SQLiteConnection): Any? = TODO("F4")
}

class ProgressQuery(val id: Long, val kind: Int) : (SQLiteConnection) -> Any? {
    override fun invoke(connection: SQLiteConnection): Any? = TODO("F7")
}

/** Runs a statement whose placeholders take the given texts in order. */
class SqlBlock(val sql: String, val args: List<String>, val kind: Int) : (SQLiteConnection) -> Any? {
    override fun invoke(connection: SQLiteConnection): Any? {
        connection.prepare(sql).use { statement ->
            args.forEachIndexed { index, arg -> statement.bindText(index + 1, arg) }
            statement.step()
        }
        return kotlin.Unit
    }
}

class WriteBlock(val kind: Int) : (SQLiteConnection) -> Any? {
    override fun invoke(connection: SQLiteConnection): Any? = TODO("F4")
}
