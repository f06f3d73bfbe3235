/*
 * Stores directories and entries in the app database and returns them as domain objects, using the
 * mappers to convert in each direction. The save methods insert each item inside one transaction.
 * The delete methods remove directories and entries by id through separate calls.
 */
package app.directory.data

import app.database4.AppDatabase
import app.directory.AppDirectoryRepository
import app.directory2.AppDirectory
import app.directory2.AppDirectoryEntry

class DbAppDirectoryRepository(private val database: AppDatabase) : AppDirectoryRepository {

    override fun getDirectories(): List<AppDirectory> {
        // Returns every stored directory with no filter.
        return database.appDirectoryQueryDao.selectAllDirectories().executeAsList().map { it.toDomainDirectory() }
    }

    override fun saveDirectories(appDirectories: List<AppDirectory>) {
        // Running the inserts in one transaction means either all rows of the batch are written or
        // none are. An empty list writes nothing.
        database.appDirectoryQueryDao.transaction {
            for (directory in appDirectories) {
                database.appDirectoryQueryDao.insertDirectory(directory.toDbDirectory())
            }
        }
    }

    /**
     * Returns only the entries whose directory id matches.
     */
    override fun getEntries(directoryId: String): List<AppDirectoryEntry> {
        return database.appDirectoryEntryQueryDao.selectEntriesByDirectory(directoryId).executeAsList()
            .map { it.toDomainEntry() }
    }

    override fun saveEntries(appDirectoryEntries: List<AppDirectoryEntry>) {
        // Entry inserts are batched in one transaction, the same way as directories.
        database.appDirectoryEntryQueryDao.transaction {
            for (entry in appDirectoryEntries) {
                database.appDirectoryEntryQueryDao.insertEntry(entry.toDbEntry())
            }
        }
    }

    override fun deleteDirectory(appDirectoryId: String) {
        // This removes only the directory row, and its entries are deleted through the separate
        // `deleteEntries` call.
        database.appDirectoryQueryDao.deleteDirectory(appDirectoryId)
    }

    override fun deleteEntries(directoryId: String) {
        database.appDirectoryEntryQueryDao.deleteEntriesByDirectory(directoryId)
    }
}
