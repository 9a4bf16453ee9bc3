/*
 * Database migrations, the live client map, and the WorkManager-backed install path. Each
 * migration runs the SCHEMA statement at its start version, taking the database from version 1 to
 * 5. ClientDataSource re-queries the clients table on change. InstallTasks turns an InstallRequest
 * into unique work for InstallWorker, and InstallHandler sends listing actions either there or to
 * the screen's callback.
 */
package unnamed

import androidx.room.migration.Migration
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf
import app.yuki.core.installer.InstallWorker
import androidx.sqlite.db.SupportSQLiteDatabase
import java.time.Clock

/** The schema migrations of "yuki.db". */
object DatabaseMigrations {
    @JvmField
    val MIGRATIONS: Array<Migration> = Array(4) { SchemaMigration(it + 1, it + 2) }

    /** The version-1 schema, then the statement of each migration in order. */
    @JvmField
    val SCHEMA = arrayOf(
        "CREATE TABLE IF NOT EXISTS installs (id INTEGER NOT NULL PRIMARY KEY, packageName TEXT NOT NULL, " +
            "label TEXT NOT NULL, repository TEXT, version TEXT NOT NULL, versionState TEXT NOT NULL)",
        "ALTER TABLE installs ADD COLUMN description TEXT",
        "CREATE TABLE IF NOT EXISTS install_progress (id INTEGER NOT NULL PRIMARY KEY, progress REAL, status TEXT)",
        "CREATE TABLE IF NOT EXISTS clients (id INTEGER NOT NULL PRIMARY KEY, packageName TEXT NOT NULL, updatedAt INTEGER NOT NULL)",
        "CREATE TABLE IF NOT EXISTS worker_records (id TEXT NOT NULL PRIMARY KEY, packageName TEXT NOT NULL)",
    )
}

class SchemaMigration(from: Int, to: Int) : Migration(from, to) {
    /**
     * startVersion indexes SCHEMA, so 1→2 adds the description column and 4→5 creates
     * worker_records; SCHEMA[0] is never run by a migration.
     */
    override fun migrate(db: SupportSQLiteDatabase): kotlin.Unit = db.execSQL(DatabaseMigrations.SCHEMA[startVersion])
}

/** The client records; also the pending-work map AppActions reads. */
class ClientDataSource(@JvmField val clientDao: ClientDao, @JvmField val clock: Clock) : PendingWorkMap {
    /** The client records by id (their package names), again after each change. */
    override fun current(): kotlinx.coroutines.flow.Flow<Any?> =
        observeTables(clientDao.db, arrayOf("clients"), { connection ->
            connection.prepare("SELECT id, packageName FROM clients ORDER BY id").use { row ->
                generateSequence { if (row.step()) row.getLong(0) to row.getText(1) else null }.toMap()
            }
        })
}

class WorkerRecordStore(@JvmField val workerDao: WorkerDao)

class IdGenerator

class ListEntryCreator(@JvmField val listLoader: ListLoader, @JvmField val idGenerator: IdGenerator, @JvmField val clock: Clock)

/** Runs client tasks through the work manager. */
class InstallTasks(@JvmField val workManager: WorkManager) {
    /** Enqueues the install of one release asset as the app's unique work. */
    fun install(request: InstallRequest) {
        // Repository and asset fields become the worker's input data under these keys, which
        // InstallWorker must read under the same names.
        val data = workDataOf(
            "githubRepoId" to request.repo.id, "slug" to request.repo.slug, "title" to request.repo.title,
            "iconUrl" to request.repo.iconUrl, "downloadUrl" to request.target.downloadUrl,
            "versionTag" to request.target.versionTag, "assetName" to request.target.name,
        )
        val work = OneTimeWorkRequest.Builder(InstallWorker::class.java).setInputData(data).build()
        // The name depends only on the repository id, and KEEP drops a new request while earlier
        // work under that name is unfinished.
        workManager.enqueueUniqueWork(uniqueWorkName(request.repo.id), ExistingWorkPolicy.KEEP, work)
    }
}

/** The install handler of one listing: Install, Update and Retry enqueue its install; Open, Cancel ([other]) and uninstall are the screen's. */
class InstallHandler(
    @JvmField val tasks: InstallTasks, @JvmField val request: InstallRequest, @JvmField val uninstall: () -> kotlin.Unit,
    @JvmField val other: (InstallAction) -> kotlin.Unit = {},
) : InstallActionHandler {
    override fun onAction(action: InstallAction) {
        // Only these three actions enqueue an install; every other action goes to other, which
        // does nothing by default.
        if (action == InstallAction.Install || action == InstallAction.Update || action == InstallAction.Retry) {
            tasks.install(request)
        } else {
            other(action)
        }
    }

    override fun onUninstall() = uninstall()
}

class ClientTaskRunner(@JvmField val dataSource: ClientDataSource, @JvmField val tasks: InstallTasks)
