package data.directory

import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import app.cash.sqldelight.coroutines.mapToOneOrNull
import b81.b1_2
import app.database6.Database
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import mapping.toCacheModel
import mapping.toCacheModels
import mapping.toNetworkModel
import mapping.toNetworkModels
import media.Directory
import app.directory4.DirectoryEntry
import app.media.DirectoryId

class DirectoryRepositoryImpl(
    private val database: Database
) : DirectoriesLocalDataSource {

    override fun insertDirectories(directories: List<Directory>) {
        // One transaction for the whole list, so a failed insert leaves none of the batch written.
        database.transaction {
            directories.toCacheModels().forEach {
                database.directoryQueries.insert(it)
            }
        }
    }

    override fun observeDirectoryEntity(directoryId: DirectoryId): Flow<List<DirectoryEntry>> {
        // Re-queries and emits a fresh mapped list whenever the directory table changes.
        return database.directoryQueries.selectByDirectoryId(directoryId.value)
            .asFlow()
            .mapToList(b1_2.a())
            .map { it.toNetworkModels() }
            .flowOn(b1_2.a())
    }

    override fun insertDirectory(directory: Directory) {
        database.transaction {
            database.directoryMetadataQueries.insert(
                directory.toCacheModel()
            )

        }
    }

    /**
     * Removes only directory entries; the metadata row from insertDirectory stays.
     */
    override fun deleteDirectory(directoryId: DirectoryId) {
        database.transaction {
            database.directoryQueries.deleteByDirectoryId(directoryId.value)
        }
    }

    override fun getDirectories(directoryId: DirectoryId): List<DirectoryEntry> {
        return database.directoryQueries
            .selectByDirectoryId(directoryId = directoryId.value)
            .executeAsList()
            .map { it.toNetworkModel() }
    }

    /**
     * Emits null while no metadata row exists for this id.
     */
    override fun observeDirectory(directoryId: DirectoryId): Flow<Directory?> {
        return database.directoryMetadataQueries.selectById(directoryId.value)
            .asFlow()
            .mapToOneOrNull(b1_2.a())
            .map {
                it?.toNetworkModel()
            }
            .flowOn(b1_2.a())
    }

    /**
     * Lets callers group several writes so they commit or fail together.
     */
    override fun runInTransaction(block: () -> Unit) {
        database.transaction {
            block()
        }
    }

    /**
     * Clears metadata and entries atomically, so observers never see one table emptied without the
     * other.
     */
    override fun clearDirectories() {
        database.transaction {
            database.directoryMetadataQueries.deleteAll()
            database.directoryQueries.deleteAll()
        }
    }
}
