/*
 * Routes directory requests to use cases and runs each one on one of two task handlers, with the
 * result delivered through the caller's callback rather than returned. A new use case is built for
 * every call from the shared owner, data-source and language dependencies. The two remote-capable
 * operations run on remoteTaskHandler, and the two cache-only reads run on localTaskHandler.
 */
package app.directory

import app.account2.OwnerUseCase
import app.helpers.LanguageProvider
import usecase.DatabaseTaskHandler
import usecase.UseCase

class AppDirectoryFacade(
        private val ownerUseCase: OwnerUseCase,
        private val appDirectoryRemoteDataSource: AppDirectoryRemoteDataSource,
        private val appDirectoryLocalDataSource: AppDirectoryRepository,
        private val languageProvider: LanguageProvider,
        private val remoteTaskHandler: DatabaseTaskHandler,
        private val localTaskHandler: DatabaseTaskHandler) {

    fun getEntries(request: SyncAppDirectoriesUseCase.SyncRequestValues,
                   callback: UseCase.Callback<SyncAppDirectoriesUseCase.ResponseValue>) {
        // Takes the same dependencies as listEntries but its own request and response types, and
        // it is also dispatched on the remote handler.
        val syncAppDirectoriesUseCase = SyncAppDirectoriesUseCase(request, ownerUseCase,
            appDirectoryRemoteDataSource, appDirectoryLocalDataSource, languageProvider)
        remoteTaskHandler.execute(syncAppDirectoriesUseCase, callback)
    }

    // internally, synchronizes with remote data source, updates local data source, and returns
    // list of remote entries
    // use this to bypass locally stored/cached data
    fun listEntries(request: ListAppDirectoriesUseCase.RequestValues,
                    callback: UseCase.Callback<ListAppDirectoriesUseCase.ResponseValue>) {
        val listAppDirectoriesUseCase = ListAppDirectoriesUseCase(request, ownerUseCase,
            appDirectoryRemoteDataSource, appDirectoryLocalDataSource, languageProvider)
        remoteTaskHandler.execute(listAppDirectoriesUseCase, callback)
    }

    /**
     * Needs no request or owner, only the local repository and the language provider, so building
     * it involves no remote source.
     */
    fun getCachedEntries(callback: UseCase.Callback<GetAppDirectoriesUseCase.ResponseValue>) {
        val getCachedAppDirectoriesUseCase = GetAppDirectoriesUseCase(appDirectoryLocalDataSource, languageProvider)
        localTaskHandler.execute(getCachedAppDirectoriesUseCase, callback)
    }

    fun filterCachedEntries(request: AppDirectoryEntriesUseCase.RequestValues,
                            callback: UseCase.Callback<AppDirectoryEntriesUseCase.ResponseValue>) {
        // The request narrows which cached entries come back, and it runs on the local handler
        // just like getCachedEntries.
        val getCachedAppDirectoryEntriesUseCase = AppDirectoryEntriesUseCase(request,
            appDirectoryLocalDataSource, languageProvider)
        localTaskHandler.execute(getCachedAppDirectoryEntriesUseCase, callback)
    }

}
