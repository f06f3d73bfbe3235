/*
 * Loads directory listings page by page from the remote source and stores them in the local store.
 * Network calls run on the IO dispatcher. Successful pages are written inside one local
 * transaction, and remote failures become ErrorItem-wrapped results. Callers read the stored data
 * through observeDirectory, because the return values carry only paging state or an error. A null
 * cursor starts a fresh listing, so the first page must be loaded before following returned
 * cursors.
 */
package directories.repository

import app.core.AppContainer
import app.directories.DirectoriesRemoteDataSource
import app.directories.DirectoriesRepositoryImpl
import app.directories.DirectoriesResult
import app.directories.DirectoryResult as DirectoryFetchResult
import app.error.ErrorItem
import app.media.DirectoryId
import kotlinx.coroutines.Dispatchers
import data.directory.DirectoriesLocalDataSource
import data.directory.DirectoryRepositoryImpl
import kotlinx.coroutines.withContext

class DirectoryRepository(
    private val localDataSource: DirectoriesLocalDataSource,
    private val remoteDataSource: DirectoriesRemoteDataSource
) {

    /**
     * Builds both data sources from the shared container, so callers need only supply the
     * container.
     */
    constructor(coreToolbox: AppContainer) :
            this(
                DirectoryRepositoryImpl(coreToolbox.localStore),
                DirectoriesRepositoryImpl(coreToolbox.session, coreToolbox.languageProvider)
            )

    /**
     * Reads come only from the local store; loadDirectory fills it, so observers see new pages
     * without using its return value.
     */
    fun observeDirectory(directoryId: DirectoryId) =
        localDataSource.observeDirectory(directoryId)

    suspend fun loadDirectory(
        directoryId: DirectoryId,
        forceRefresh: Boolean = false,
        cursor: String?
    ): DirectoryPageResult {
        // Only the network call moves to the IO dispatcher; the local writes below run in the
        // caller's context.
        val result = withContext(Dispatchers.IO) {
            remoteDataSource.fetchDirectories(directoryId, forceRefresh, cursor)
        }
        return when (result) {
            is DirectoriesResult.DirectoriesSuccess -> {
                // Delete and insert share one transaction, so observers never see the directory
                // emptied between the two steps.
                localDataSource.runInTransaction {
                    // The first page replaces whatever was stored for this directory
                    if (cursor == null) {
                        localDataSource.deleteDirectory(directoryId)
                    }
                    localDataSource.insertDirectories(result.directoriesEntry)
                }
                // Callers should stop when hasMore is false, because a null cursor passed back
                // would be treated as a first page and clear the stored entries.
                DirectoryPageResult.Success(result.cursor, result.hasMore)
            }

            is DirectoriesResult.DirectoriesError -> {
                // A remote failure leaves the local store untouched; the code, message and info
                // are wrapped in an ErrorItem.
                DirectoryPageResult.Error(
                    ErrorItem(
                        result.errorCode, result.errorMsg, result.errorInfo
                    )
                )
            }
        }
    }

    suspend fun deleteDirectory(
        directoryId: DirectoryId
    ): DirectoryResult {
        val result = withContext(Dispatchers.IO) {
            remoteDataSource.fetchDirectory(directoryId)
        }
        return when (result) {
            is DirectoryFetchResult.DirectorySuccess -> {
                localDataSource.runInTransaction {
                    localDataSource.insertDirectory(result.directory)
                }
                DirectoryResult.Success
            }

            is DirectoryFetchResult.DirectoryError -> {
                DirectoryResult.Error(
                    ErrorItem(
                        result.errorCode, result.errorMsg, result.errorInfo
                    )
                )
            }
        }
    }

}
