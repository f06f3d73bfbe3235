package appdirectory

import analytics3.AnalyticsEvent2
import analytics3.AnalyticsListener
import app.core.fn.Middleware
import app.core.fn.Next
import app.directory.AppDirectoryEntriesUseCase
import app.directory.AppDirectoryFacade
import app.directory.ListAppDirectoriesUseCase
import app.store3.Store
import app.util3.ErrorMessage
import app.directory3.AppDirectoryEvent
import com.calvinor.android.features.app.directory.statemachine.AppDirectoryState.AppDirectoryEntryListState
import com.calvinor.android.features.app.directory.statemachine.AppDirectoryStoreState
import usecase.UseCase

class AppDirectoryMiddleware(
    private val appDirectoryUseCase: AppDirectoryFacade,
    private val trackingManager: AnalyticsListener
) : Middleware<AppDirectoryEvent, AppDirectoryStoreState> {

    override fun invoke(
        action: AppDirectoryEvent,
        store: Store<AppDirectoryStoreState>,
        next: Next<AppDirectoryEvent>
    ) {
        val oldState = store.state.viewState
        when (action) {
            is AppDirectoryEvent.OnEntrySelectedHandled -> {
                val openedLink = action.openedLink
                val currentDirectoryId = oldState.let {
                    when (it) {
                        is AppDirectoryEntryListState -> it.directoryId
                        else -> null
                    }
                }
                if (openedLink != null && currentDirectoryId != null) {
                    trackingManager.onScreen(
                        AnalyticsEvent2.AppDirectoryEntryOpen(
                            directoryId = currentDirectoryId,
                            entryName = openedLink.url
                        )
                    )
                }
                next(action)
            }

            is AppDirectoryEvent.Back -> {
                // Going back from an entry list reloads that directory before the Back event
                // reaches the rest of the chain.
                when (oldState) {
                    is AppDirectoryEntryListState -> loadEntryDetail(
                        next,
                        store,
                        oldState.directoryId
                    )
                    else -> {
                    }
                }

                next(action)
            }

            else -> {
                // Runs the action first so the resulting state can be compared with the state
                // before it.
                next(action)

                val newState = store.state.viewState
                // Entries load only when the state first becomes an entry list, not on every
                // action inside one.
                when {
                    (oldState is AppDirectoryEntryListState) -> {}
                    (newState is AppDirectoryEntryListState) -> loadEntryDetail(
                        next,
                        store,
                        newState.directoryId
                    )
                }
            }
        }
    }

    private fun entryListCallback(
        store: Store<AppDirectoryStoreState>
    ): UseCase.Callback<ListAppDirectoriesUseCase.ListResponseValue, String> =
        EntryListCallback(store)

    /**
     * Results are dispatched through the store so they reenter the middleware chain.
     */
    private class EntryListCallback(
        private val store: Store<AppDirectoryStoreState>
    ) : UseCase.Callback<ListAppDirectoriesUseCase.ListResponseValue, String> {

        override fun onSuccess(response: ListAppDirectoriesUseCase.ListResponseValue) {
            store.dispatch(AppDirectoryEvent.EntryListFetchSucceeded(response.entries))
        }

        override fun onError(error: String) {
            store.dispatch(AppDirectoryEvent.EntryListFetchFailed(ErrorMessage.FACTORY.create(error)))
        }
    }

    private fun entryDetailCallback(
        store: Store<AppDirectoryStoreState>
    ): UseCase.Callback<AppDirectoryEntriesUseCase.EntriesResponseValue, String> =
        EntryDetailCallback(store)

    private inner class EntryDetailCallback(
        private val store: Store<AppDirectoryStoreState>
    ) : UseCase.Callback<AppDirectoryEntriesUseCase.EntriesResponseValue, String> {

        // Cached entries are shown first, then a fresh list is fetched for the same directory.
        override fun onSuccess(response: AppDirectoryEntriesUseCase.EntriesResponseValue) {
            store.dispatch(
                AppDirectoryEvent.QueryEntryListSucceeded(response.appDirectoryEntries)
            )
            fetchEntryList(store)
        }

        override fun onError(error: String) {
            // Failures of the cache update are ignored.
        }

    }

    private fun fetchEntryList(store: Store<AppDirectoryStoreState>) {
        // Assumes the view state is still an entry list; if it changed before this callback, the
        // cast throws.
        appDirectoryUseCase.listEntries(
            ListAppDirectoriesUseCase.ListRequestValues(
                sourceId = (store.state.viewState as AppDirectoryEntryListState).directoryId
            ),
            entryListCallback(store)
        )
    }

    private fun loadEntryDetail(
        next: Next<AppDirectoryEvent>,
        store: Store<AppDirectoryStoreState>,
        directoryId: String
    ) {
        // Retry goes down the chain before the request so the state resets ahead of any result.
        next(AppDirectoryEvent.Retry)
        appDirectoryUseCase.updateCachedEntries(
            AppDirectoryEntriesUseCase.DirectoryIdRequestValues(directoryId),
            entryDetailCallback(store)
        )
    }

}
