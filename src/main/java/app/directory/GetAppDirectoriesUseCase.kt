package app.directory

import app.directory2.AppDirectory
import app.helpers.LanguageProvider
import usecase.BaseUseCase
import usecase.UseCase

/**
 * Reads directories from local storage only; no network call is made here.
 */
class GetAppDirectoriesUseCase(
    // Repositories
    private val appDirectoryLocalDataSource: AppDirectoryRepository,

    // Language
    private val languageProvider: LanguageProvider
) : UseCase<GetAppDirectoriesUseCase.EmptyRequestValues, GetAppDirectoriesUseCase.ResponseValue>(EmptyRequestValues) {

    override fun executeUseCase(requestValues: EmptyRequestValues) {
        fetchDirectories(requestValues)
    } // end executeUseCase

    /** Get local app directories. */
    private fun fetchDirectories(requestValues: EmptyRequestValues) {
        val directories = appDirectoryLocalDataSource.getDirectories()

        // Sort
        val sortedDirectories = directories.sortedBy { it.name?.resolve(languageProvider) }
        notifySuccess(ResponseValue(sortedDirectories))
    } // end fetchDirectories


    // This is a single request to get all app directories.
    object EmptyRequestValues : UseCase.RequestValues


    /**
     * @param appDirectories The fetched resources.
     */
    data class ResponseValue(val appDirectories: List<AppDirectory>) : BaseUseCase.ResponseValue

} // end GetAppDirectoriesUseCase
