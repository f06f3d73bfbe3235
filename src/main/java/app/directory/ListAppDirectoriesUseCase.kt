/*
 * Collects every page of one directory's entries for the authenticated owner. It then replaces
 * that directory's locally stored entries with the full sorted list and reports that list. Each
 * page is requested with the cursor from the previous page until a page returns a null cursor. An
 * error on any page stops the run, and the local store stays as it was because deletion happens
 * only after the last page.
 */
package app.directory

import app.account2.OwnerUseCase
import app.auth.AuthState
import app.directory2.AppDirectoryEntry
import app.helpers.LanguageProvider
import usecase.BaseUseCase
import usecase.UseCase

class ListAppDirectoriesUseCase(
        request: RequestValues,
        private val ownerUseCase: OwnerUseCase,
        private val appDirectoryRemoteDataSource: AppDirectoryRemoteDataSource,
        private val appDirectoryLocalDataSource: AppDirectoryRepository,
        private val languageProvider: LanguageProvider
) : UseCase<ListAppDirectoriesUseCase.RequestValues, ListAppDirectoriesUseCase.ResponseValue>(request) {

    override fun executeUseCase(requestValues: RequestValues) {
        var directoryEntries: MutableList<AppDirectoryEntry> = mutableListOf()

        val userOwnerAuthState = ownerUseCase.getAuthState()

        // Without an authenticated owner there is no instance id to query, so the run stops before
        // any remote call.
        if (userOwnerAuthState !is AuthState.Authenticated) {
            onError("No user found")

            return
        }

        val owner = userOwnerAuthState.owner
        var cursorValue: String? = null

        do {
            // Asks for up to 30 entries per page from the owner's default instance, with "name" as
            // the last argument. The first call passes a null cursor.
            val entryList: PagedEntriesResult = appDirectoryRemoteDataSource.fetchEntries(
                    cursorValue,
                    owner.organizationInfo.defaultInstanceId,
                    30,
                    requestValues.directory,
                    "name")

            when(entryList) {
                is PagedEntriesResult.PagedEntriesSuccess -> {
                    cursorValue = entryList.cursor

                    directoryEntries.addAll(entryList.appDirectoryEntries)

                    if (cursorValue != null) {
                        continue // loop to get more directory contents
                    } else { // cursor null, this should be the last page
                        // Sorting runs once over all collected pages, so the final order does not
                        // depend on where page boundaries fell.
                        val sortedEntries = directoryEntries.sortedWith(DirectoryNameComparator(languageProvider))

                        appDirectoryLocalDataSource.deleteEntries(requestValues.directory) // clear out the old list

                        appDirectoryLocalDataSource.saveEntries(sortedEntries)

                        onSuccess(ResponseValue(sortedEntries))

                        return
                    }
                }

                is PagedEntriesResult.PagedEntriesError -> {
                    onError(entryList.errorMsg)

                    return // guard against infinite loop
                }
            }
        } while (true)

    }

    data class RequestValues(val directory: String) : UseCase.RequestValues

    data class ResponseValue(val appDirectoryEntries: List<AppDirectoryEntry>) : BaseUseCase.ResponseValue
}
