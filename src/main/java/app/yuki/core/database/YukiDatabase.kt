/*
 * Declares the database's three DAO accessors on top of DatabaseHandle; YukiDatabase_Impl
 * implements them.
 */
package app.yuki.core.database

import unnamed.ClientDao
import unnamed.DatabaseHandle
import unnamed.ListDao
import unnamed.WorkerDao

/** The app's Room database ("yuki.db") and its DAOs. */
abstract class YukiDatabase : DatabaseHandle() {
    abstract fun listDao(): ListDao

    abstract fun clientDao(): ClientDao

    abstract fun workerDao(): WorkerDao
}
