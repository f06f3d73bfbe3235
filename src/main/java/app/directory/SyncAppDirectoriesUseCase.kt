package app.directory

import app.account2.OwnerUseCase
import app.auth.AuthState
import app.directory2.AppDirectory
import app.helpers.LanguageProvider
import usecase.BaseUseCase
import usecase.UseCase

/**
 * Pulls every remote directory page in the user's default language and mirrors the result into
 * local storage.
 */
class SyncAppDirectoriesUseCase(
    request: SyncRequestValues,

    // Other
    private val ownerUseCase: OwnerUseCase,

    // Repositories
    private val appDirectoryRemoteDataSource: AppDirectoryRemoteDataSource,
    private val appDirectoryLocalDataSource: AppDirectoryRepository,

    // Language
    private val languageProvider: LanguageProvider
) : UseCase<SyncAppDirectoriesUseCase.SyncRequestValues, SyncAppDirectoriesUseCase.ResponseValue>(request) {

    override fun executeUseCase(requestValues: SyncRequestValues) {
        syncDirectories(requestValues)
    } // end executeUseCase

    /** Sync app directories with the remote data. */
    private fun syncDirectories(requestValues: SyncRequestValues) {
        val collectedResults: MutableList<AppDirectory> = mutableListOf()

        var hasError = false

        // Without an authenticated owner there is no organization to query, so the sync ends with
        // an error and nothing is fetched.
        val currentUser = when (val state = ownerUseCase.getAuthState()) {
            is AuthState.Authenticated -> state.owner
            else -> {
                notifyError("No user found")
                return
            }
        }

        var nextCursor: String? = null
        // Pages are requested until the server returns no cursor; an error on any page stops the
        // loop.
        do {
            val response = appDirectoryRemoteDataSource.fetchDirectories(
                nextCursor,
                languageProvider.defaultLanguage.underscoreTag,
                30
            )

            when (response) {
                is DirectoriesResult.DirectoriesError -> {
                    notifyError(response.errorMsg)
                    hasError = true
                }

                is DirectoriesResult.DirectoriesSuccess -> {
                    nextCursor = response.cursor

                    collectedResults.addAll(response.directories)
                }
            }

        } while (nextCursor != null && !hasError)

        // Local data is only touched after every page arrived, so a failed page leaves the stored
        // directories as they were.
        if (!hasError) {
            // Get current directories
            val currentDirectories: List<AppDirectory> = appDirectoryLocalDataSource.getDirectories()

            // Add favorite sorting
            val favoriteSortingDirectories = collectedResults.sortedBy { it.name?.resolve(languageProvider) }

            // Get the deleted directories
            val deletedDirectories = currentDirectories.filter { currentDir -> favoriteSortingDirectories.none { it.id == currentDir.id } }

            // Delete data
            deletedDirectories.forEach { deletedDir ->
                appDirectoryLocalDataSource.deleteDirectory(deletedDir.id)
                appDirectoryLocalDataSource.deleteEntries(deletedDir.id)
            }

            // Save directories
            appDirectoryLocalDataSource.saveDirectories(favoriteSortingDirectories)

            notifySuccess(ResponseValue(favoriteSortingDirectories))
        }
    } // end syncDirectories


    // This is a single request to sync all app directories
    object SyncRequestValues : UseCase.RequestValues

    /**
     * @param appDirectories The fetched result.
     */
    data class ResponseValue(val appDirectories: List<AppDirectory>) : BaseUseCase.ResponseValue

} // end SyncAppDirectoriesUseCase
