package app.directory

import app.directory2.AppDirectoryEntry
import app.helpers.LanguageProvider
import usecase.BaseUseCase
import usecase.UseCase

/**
 * This use case fetches the directory entries.
 */
class AppDirectoryEntriesUseCase(
    request: AppDirectoryEntriesUseCase.RequestValues,
    private val appDirectoryLocalDataSource: AppDirectoryRepository,
    private val languageProvider: LanguageProvider
) : UseCase<AppDirectoryEntriesUseCase.RequestValues, AppDirectoryEntriesUseCase.ResponseValue>(request) {

    /**
     * Reports the entries of one directory, ordered by the language-aware directory name
     * comparator.
     */
    override fun executeUseCase(requestValues: RequestValues) {
        fetchEntries(requestValues)
    } // end executeUseCase

    /** Get entries from the local data for the given directory id. */
    private fun fetchEntries(requestValues: RequestValues) {
        // Entries are read only from local storage, so they reflect the last sync; an unknown id
        // gives an empty list.
        val entries = appDirectoryLocalDataSource.getEntries(requestValues.directoryId).sortedWith(DirectoryNameComparator(languageProvider))
        notifySuccess(ResponseValue(entries))
    } // end fetchEntries


    /** @param directoryId The unique identifier for the directory. */
    data class RequestValues(val directoryId: String) : UseCase.RequestValues


    /**
     * @param appDirectoryEntries The fetched resources.
     */
    data class ResponseValue(val appDirectoryEntries: List<AppDirectoryEntry>) : BaseUseCase.ResponseValue

} // end AppDirectoryEntriesUseCase
