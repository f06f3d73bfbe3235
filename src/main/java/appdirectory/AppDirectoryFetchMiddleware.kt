/*
 * Loads the app directory list in two steps: the state is reset and cached directories are read
 * and dispatched, then a network sync runs and its result is dispatched as success or failure. A
 * load starts on Init only while the view state is Idle, and on every Refresh. Callbacks report
 * back through the store, while Reset goes down the chain through next.
 */
package appdirectory

import app.core.fn.Middleware
import app.core.fn.Next
import app.directory.AppDirectoryFacade
import app.directory.GetAppDirectoriesUseCase
import app.directory.SyncAppDirectoriesUseCase
import app.store3.ApiFields
import app.util3.ErrorMessage
import app.directory3.AppDirectoryEvent
import app.directory3.AppDirectoryState
import app.directory3.AppDirectoryState2
import usecase.UseCase

class AppDirectoryFetchMiddleware(
    private val appDirectoryUseCase: AppDirectoryFacade,
) : Middleware<AppDirectoryEvent> {

    override fun invoke(
        action: AppDirectoryEvent,
        store: ApiFields<AppDirectoryEvent, *>,
        next: Next<app.store3.Action>
    ) {
        // Every event is forwarded first, whether or not it starts a load.
        next(action)

        // A second Init after loading has left Idle starts nothing; Refresh reloads from any
        // state.
        when {
            (store.currentState as AppDirectoryState).viewState is AppDirectoryState2.Idle && action is AppDirectoryEvent.Init ->
                loadAppDirectory(next, store)
            action is AppDirectoryEvent.Refresh -> loadAppDirectory(next, store)
        }
    }

    private fun fetchCallback(
        store: ApiFields<AppDirectoryEvent, *>
    ): UseCase.Callback<SyncAppDirectoriesUseCase.ResponseValue> =
        FetchCallback(store)

    private class FetchCallback(
        private val store: ApiFields<AppDirectoryEvent, *>
    ) : UseCase.Callback<SyncAppDirectoriesUseCase.ResponseValue> {

        override fun onSuccess(response: SyncAppDirectoriesUseCase.ResponseValue) {
            store.dispatch(AppDirectoryEvent.DirectoryListFetchSucceeded(response.appDirectories))
        }

        override fun onError(error: String) {
            store.dispatch(AppDirectoryEvent.DirectoryListFetchFailed(ErrorMessage.FACTORY.create(error)))
        }

    }

    private fun refreshCallback(
        store: ApiFields<AppDirectoryEvent, *>
    ): UseCase.Callback<GetAppDirectoriesUseCase.ResponseValue> =
        RefreshCallback(store)

    /**
     * Inner, unlike FetchCallback, because it calls fetchAppDirectory on the enclosing middleware.
     */
    private inner class RefreshCallback(
        private val store: ApiFields<AppDirectoryEvent, *>
    ) : UseCase.Callback<GetAppDirectoriesUseCase.ResponseValue> {

        override fun onSuccess(response: GetAppDirectoriesUseCase.ResponseValue) {
            store.dispatch(
                AppDirectoryEvent.QueryDirectoryListSucceeded(response.appDirectories)
            )
            // The sync starts only after the cached list is dispatched, so cached directories are
            // dispatched before fresh ones.
            fetchAppDirectory(store)
        }

        override fun onError(error: String) {
            // A failure to load the cached directories still starts the network sync.
            fetchAppDirectory(store)
        }

    }

    private fun fetchAppDirectory(store: ApiFields<AppDirectoryEvent, *>) {
        // The sync request is a single object carrying no parameters.
        appDirectoryUseCase.getEntries(SyncAppDirectoriesUseCase.SyncRequestValues, fetchCallback(store))
    }

    private fun loadAppDirectory(
        next: Next<app.store3.Action>,
        store: ApiFields<AppDirectoryEvent, *>
    ) {
        // Reset is passed down the chain before the cache read starts.
        next(AppDirectoryEvent.Reset)
        appDirectoryUseCase.getCachedEntries(refreshCallback(store))
    }

}
