/*
 * Storage contract for directories and their entries keyed by DirectoryId, offering writes,
 * one-shot reads, Flow-based observation, and a block run through runInTransaction.
 */
package data.directory

import app.media.Directory
import app.media.DirectoryEntry
import app.media.DirectoryId
import kotlinx.coroutines.flow.Flow

/**
 * The stored directories and their entries.
 */
interface DirectoriesLocalDataSource {
    fun insertDirectories(directories: List<DirectoryEntry>)

    /**
     * Flow form of the entry list that getDirectories returns, which callers collect instead of
     * reading once.
     */
    fun observeDirectoryEntity(directoryId: DirectoryId): Flow<List<DirectoryEntry>>

    fun insertDirectory(directory: Directory)

    fun deleteDirectory(directoryId: DirectoryId)

    fun getDirectories(directoryId: DirectoryId): List<DirectoryEntry>

    fun observeDirectory(directoryId: DirectoryId): Flow<Directory?>

    fun runInTransaction(block: () -> Unit)

    fun clearDirectories()
}
