/*
 * Handles entry-list events for the app directory. A handled entry selection is tracked when a
 * link was opened inside an entry list. Back while an entry list is shown, or any other event that
 * turns the view state into an entry list, starts a load. The load sends Retry through next, reads
 * cached entries for that directory and dispatches them, then requests the entry list for the
 * directory the state shows at that moment and dispatches success or failure.
 */
package appdirectory

import analytics3.AnalyticsEvent2
import analytics3.AnalyticsListener
import app.core.fn.Middleware
import app.core.fn.Next
import app.directory.AppDirectoryEntriesUseCase
import app.directory.AppDirectoryFacade
import app.directory.ListAppDirectoriesUseCase
import app.store3.ApiFields
import app.util3.ErrorMessage
import app.directory3.AppDirectoryEvent
import app.directory3.AppDirectoryState
import app.directory3.AppDirectoryState2.DirectoryEntryListState
import usecase.UseCase

class AppDirectoryMiddleware(
    private val appDirectoryUseCase: AppDirectoryFacade,
    private val trackingManager: AnalyticsListener
) : Middleware<AppDirectoryEvent> {

    override fun invoke(
        action: AppDirectoryEvent,
        store: ApiFields<AppDirectoryEvent, *>,
        next: Next<app.store3.Action>
    ) {
        // Captured before forwarding, so it is the view state this event started from.
        val oldState = (store.currentState as AppDirectoryState).viewState
        when (action) {
            is AppDirectoryEvent.OnEntrySelectedHandled -> {
                val openedLink = action.openedLink
                val currentDirectoryId = oldState.let {
                    when (it) {
                        is DirectoryEntryListState -> it.directoryId
                        else -> null
                    }
                }
                // Both values must be present; a handled selection with no opened link, or outside
                // an entry list, is forwarded without tracking.
                if (openedLink != null && currentDirectoryId != null) {
                    trackingManager.onScreen(
                        AnalyticsEvent2.AppDirectoryEntryOpen(
                            appDirectoryId = currentDirectoryId,
                            url = openedLink.url
                        )
                    )
                }
                next(action)
            }

            is AppDirectoryEvent.Back -> {
                // The load for the list being shown starts before Back itself is forwarded.
                when (oldState) {
                    is DirectoryEntryListState -> loadEntryDetail(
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
                next(action)

                val newState = (store.currentState as AppDirectoryState).viewState
                // Only a change into an entry list starts a load; when the old state was already
                // an entry list nothing reloads, even if the new state shows another directory.
                when {
                    (oldState is DirectoryEntryListState) -> {}
                    (newState is DirectoryEntryListState) -> loadEntryDetail(
                        next,
                        store,
                        newState.directoryId
                    )
                }
            }
        }
    }

    private fun entryListCallback(
        store: ApiFields<AppDirectoryEvent, *>
    ): UseCase.Callback<ListAppDirectoriesUseCase.ResponseValue> =
        EntryListCallback(store)

    private class EntryListCallback(
        private val store: ApiFields<AppDirectoryEvent, *>
    ) : UseCase.Callback<ListAppDirectoriesUseCase.ResponseValue> {

        override fun onSuccess(response: ListAppDirectoriesUseCase.ResponseValue) {
            store.dispatch(AppDirectoryEvent.EntryListFetchSucceeded(response.appDirectoryEntries))
        }

        override fun onError(error: String) {
            store.dispatch(AppDirectoryEvent.EntryListFetchFailed(ErrorMessage.FACTORY.create(error)))
        }
    }

    private fun entryDetailCallback(
        store: ApiFields<AppDirectoryEvent, *>
    ): UseCase.Callback<AppDirectoryEntriesUseCase.ResponseValue> =
        EntryDetailCallback(store)

    /**
     * Inner because onSuccess calls fetchEntryList on the enclosing middleware.
     */
    private inner class EntryDetailCallback(
        private val store: ApiFields<AppDirectoryEvent, *>
    ) : UseCase.Callback<AppDirectoryEntriesUseCase.ResponseValue> {

        override fun onSuccess(response: AppDirectoryEntriesUseCase.ResponseValue) {
            store.dispatch(
                AppDirectoryEvent.QueryEntryListSucceeded(response.appDirectoryEntries)
            )
            // The fresh list is requested only after cached entries were dispatched, and never
            // when the cache read fails.
            fetchEntryList(store)
        }

        override fun onError(error: String) {
            // Failures of the cache update are ignored.
        }

    }

    private fun fetchEntryList(store: ApiFields<AppDirectoryEvent, *>) {
        // Requires the view state to still be an entry list when the cached read returns,
        // otherwise the cast throws; the id comes from that state, not from the id the load
        // started with.
        appDirectoryUseCase.listEntries(
            ListAppDirectoriesUseCase.RequestValues(
                directory = ((store.currentState as AppDirectoryState).viewState as DirectoryEntryListState).directoryId
            ),
            entryListCallback(store)
        )
    }

    private fun loadEntryDetail(
        next: Next<app.store3.Action>,
        store: ApiFields<AppDirectoryEvent, *>,
        directoryId: String
    ) {
        // Retry is passed down the chain before the cache read begins.
        next(AppDirectoryEvent.Retry)
        appDirectoryUseCase.filterCachedEntries(
            AppDirectoryEntriesUseCase.RequestValues(directoryId),
            entryDetailCallback(store)
        )
    }

}
