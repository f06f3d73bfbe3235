package appdirectory

import app.core.fn.Middleware
import app.core.fn.Next
import app.directory.AppDirectoryFacade
import app.directory.GetAppDirectoriesUseCase
import app.directory.SyncAppDirectoriesUseCase
import app.store3.Store
import app.util3.ErrorMessage
import app.directory3.AppDirectoryEvent
import com.calvinor.android.features.app.directory.statemachine.AppDirectoryState
import com.calvinor.android.features.app.directory.statemachine.AppDirectoryStoreState
import usecase.UseCase

class AppDirectoryFetchMiddleware(
    private val appDirectoryUseCase: AppDirectoryFacade,
) : Middleware<AppDirectoryEvent, AppDirectoryStoreState> {

    override fun invoke(
        action: AppDirectoryEvent,
        store: Store<AppDirectoryStoreState>,
        next: Next<AppDirectoryEvent>
    ) {
        // The action is applied first, so the Idle check sees the state after Init.
        next(action)

        when {
            // Init loads only from Idle, so repeated Init does not reload; Refresh always reloads.
            store.state.viewState is AppDirectoryState.Idle && action is AppDirectoryEvent.Init ->
                loadAppDirectory(next, store)
            action is AppDirectoryEvent.Refresh -> loadAppDirectory(next, store)
        }
    }

    private fun fetchCallback(
        store: Store<AppDirectoryStoreState>
    ): UseCase.Callback<SyncAppDirectoriesUseCase.SyncResponseValue, String> =
        FetchCallback(store)

    private class FetchCallback(
        private val store: Store<AppDirectoryStoreState>
    ) : UseCase.Callback<SyncAppDirectoriesUseCase.SyncResponseValue, String> {

        override fun onSuccess(response: SyncAppDirectoriesUseCase.SyncResponseValue) {
            store.dispatch(AppDirectoryEvent.DirectoryListFetchSucceeded(response.appDirectories))
        }

        override fun onError(error: String) {
            store.dispatch(AppDirectoryEvent.DirectoryListFetchFailed(ErrorMessage.FACTORY.create(error)))
        }

    }

    private fun refreshCallback(
        store: Store<AppDirectoryStoreState>
    ): UseCase.Callback<GetAppDirectoriesUseCase.DirectoriesResponseValue, String> =
        RefreshCallback(store)

    private inner class RefreshCallback(
        private val store: Store<AppDirectoryStoreState>
    ) : UseCase.Callback<GetAppDirectoriesUseCase.DirectoriesResponseValue, String> {

        // Cached directories are dispatched before the network sync starts, so a sync failure
        // still leaves them shown.
        override fun onSuccess(response: GetAppDirectoriesUseCase.DirectoriesResponseValue) {
            store.dispatch(
                AppDirectoryEvent.QueryDirectoryListSucceeded(response.appDirectories)
            )
            fetchAppDirectory(store)
        }

        override fun onError(error: String) {
            // Failures of loading the cached directories are ignored.
        }

    }

    private fun fetchAppDirectory(store: Store<AppDirectoryStoreState>) {
        appDirectoryUseCase.refreshEntries(SyncAppDirectoriesUseCase.SyncRequestValues, fetchCallback(store))
    }

    /**
     * Reset is sent down the chain before the cached load so its result lands on a cleared state.
     */
    private fun loadAppDirectory(
        next: Next<AppDirectoryEvent>,
        store: Store<AppDirectoryStoreState>
    ) {
        next(AppDirectoryEvent.Reset)
        appDirectoryUseCase.loadCachedEntries(refreshCallback(store))
    }

}
