package app.directories

import app.media.DirectoryId

/**
 * The back end's directories: one page of a directory's entries, and the directory itself.
 */
interface DirectoriesRemoteDataSource {
    suspend fun fetchDirectories(directoryId: DirectoryId, isRecursive: Boolean, cursor: String?): DirectoriesResult

    suspend fun fetchDirectory(directoryId: DirectoryId): DirectoryResult
}
