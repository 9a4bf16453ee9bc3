package app.yuki.core.database

import androidx.room.RoomDatabase
import unnamed.ClientDao
import unnamed.ListDao
import unnamed.WorkerDao

/** The app's Room database ("yuki.db") and its DAOs. */
abstract class YukiDatabase : RoomDatabase() {
    abstract fun listDao(): ListDao

    abstract fun clientDao(): ClientDao

    abstract fun workerDao(): WorkerDao
}
