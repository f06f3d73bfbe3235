/*
 * Stores directories and their entries in a SQLDelight database, mapping between cache rows and
 * network models in both directions. Writes run inside database transactions. Reads either return
 * a list once or return a Flow that re-runs its query whenever the table changes. The Flows map
 * rows on Dispatchers.IO, so collectors never query on the calling thread.
 */
package data.directory

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import app.cash.sqldelight.coroutines.mapToOneOrNull
import kotlinx.coroutines.Dispatchers
import app.database6.Database
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import app.mapping2.toCacheModel
import app.mapping2.toCacheModels
import app.mapping2.toNetworkModel
import app.mapping2.toNetworkModels
import app.media.Directory
import app.media.DirectoryEntry
import app.media.DirectoryId

class DirectoryRepositoryImpl(
    private val database: Database
) : DirectoriesLocalDataSource {

    /**
     * Inserting every entry in one transaction means a failure rolls back the whole batch, and
     * observers of the table are notified once rather than once per row.
     */
    override fun insertDirectories(directories: List<DirectoryEntry>) {
        database.transaction {
            directories.toCacheModels().forEach {
                database.directoryEntryQueries.insert(it)
            }
        }
    }

    /**
     * Each change to the entry table re-runs selectByDirectoryId and emits the complete current
     * list, not a diff.
     */
    override fun observeDirectoryEntity(directoryId: DirectoryId): Flow<List<DirectoryEntry>> {
        return database.directoryEntryQueries.selectByDirectoryId(directoryId.id)
            .asFlow()
            .mapToList(Dispatchers.IO)
            .map { it.toNetworkModels() }
            .flowOn(Dispatchers.IO)
    }

    override fun insertDirectory(directory: Directory) {
        database.transaction {
            database.directoryQueries.insert(
                directory.toCacheModel()
            )

        }
    }

    /**
     * Only entry rows with this directory id are deleted; the row in the directory table is left
     * in place.
     */
    override fun deleteDirectory(directoryId: DirectoryId) {
        database.transaction {
            database.directoryEntryQueries.deleteByDirectoryId(directoryId.id)
        }
    }

    /**
     * Runs the same query as observeDirectoryEntity once and blocks on the caller's thread.
     */
    override fun getDirectories(directoryId: DirectoryId): List<DirectoryEntry> {
        return database.directoryEntryQueries
            .selectByDirectoryId(directory_id = directoryId.id)
            .executeAsList()
            .map { it.toNetworkModel() }
    }

    /**
     * Emits null while no directory row has this id, and emits again once one is inserted.
     */
    override fun observeDirectory(directoryId: DirectoryId): Flow<Directory?> {
        return database.directoryQueries.selectById(directoryId.id)
            .asFlow()
            .mapToOneOrNull(Dispatchers.IO)
            .map {
                it?.toNetworkModel()
            }
            .flowOn(Dispatchers.IO)
    }

    /**
     * Lets callers group several writes so they commit or roll back together; SQLDelight joins
     * inner transactions to this outer one.
     */
    override fun runInTransaction(block: () -> Unit) {
        database.transaction {
            block()
        }
    }

    override fun clearDirectories() {
        database.transaction {
            // Both tables are cleared in one transaction, so observers never see entries without
            // their directories.
            database.directoryQueries.deleteAll()
            database.directoryEntryQueries.deleteAll()
        }
    }
}
