/*
 * Four reducers for the entry-list side of the directory screen and for leaving it.
 * reactionsReducer handles retry and the query and fetch outcomes for the opened directory's
 * entries. ballotReducer records and clears the link of a clicked entry, itemStateReducer clears a
 * handled entry error, and loadingReducer handles Dismiss. Retry outside an entry view, and the
 * two link events when entries are not Displayed, throw IllegalStateException; every other
 * unhandled combination returns the input state unchanged. Entry events depend on the view already
 * being a DirectoryEntryListState, which is set by OnDirectorySelected or by Init in details mode.
 */
package app.reducers4

import app.core.fn.Reducer
import app.directory3.AppDirectoryEvent
import app.directory3.AppDirectoryMode
import app.directory3.AppDirectoryState
import app.directory3.AppDirectoryState2

object ReactionsReducers {

    val reactionsReducer: Reducer<AppDirectoryState, AppDirectoryEvent> =
        { state, action -> reduceReactionsState(state, action) }

    val ballotReducer: Reducer<AppDirectoryState, AppDirectoryEvent> =
        { state, action -> reduceBallotState(state, action) }

    val itemStateReducer: Reducer<AppDirectoryState2, AppDirectoryEvent> =
        { state, action -> reduceItemState(state, action) }

    val loadingReducer: Reducer<AppDirectoryState, AppDirectoryEvent> =
        { state, action -> reduceLoadingState(state, action) }

    /**
     * Dismiss is checked in order. In details mode the view becomes an Idle list. Otherwise, from
     * an entry list, it returns to a Displayed list built from the stored directories. Because
     * details mode is tested first, a details-mode Dismiss never goes back to the directory list.
     */
    private fun reduceLoadingState(state: AppDirectoryState, action: AppDirectoryEvent): AppDirectoryState {
        var updatedState = state
        when {
            state.mode is AppDirectoryMode.AppDirectoryDetails &&
                action is AppDirectoryEvent.Dismiss -> {
                updatedState = state.copy(viewState = AppDirectoryState2.ListState.Idle)
            }

            state.viewState is AppDirectoryState2.DirectoryEntryListState &&
                action is AppDirectoryEvent.Dismiss -> {
                updatedState = state.copy(
                    viewState = AppDirectoryState2.ListState.Displayed(
                        error = null,
                        directories = state.directories.orEmpty(),
                        isLoading = false,
                    ),
                )
            }
        }
        return updatedState
    }

    /**
     * The handled error must equal the current entry error, otherwise a newer error stays.
     * Example: entries show error B and ErrorHandled(A) leaves B in place.
     */
    private fun reduceItemState(state: AppDirectoryState2, action: AppDirectoryEvent): AppDirectoryState2 {
        var updatedState: AppDirectoryState2 = state
        when {
            action is AppDirectoryEvent.ErrorHandled -> {
                // Only a displayed entry list is cleared.
                if (state is AppDirectoryState2.DirectoryEntryListState &&
                    state.dataState is AppDirectoryState2.EntryState.Displayed
                ) {
                    // The condition above smart-casts dataState, so it is used as Displayed
                    // without a cast.
                    val displayed = state.dataState
                    if (displayed.error == action.error) {
                        updatedState = state.copy(dataState = displayed.copy(error = null))
                    }
                }
            }
        }
        return updatedState
    }

    /**
     * ResolvedEntry stores the link, internal link and organization id as a Redirection on the
     * displayed entries. OnEntrySelectedHandled sets it back to null. Both events require the
     * entries to be Displayed and throw otherwise. Outside an entry view, both are ignored.
     */
    private fun reduceBallotState(state: AppDirectoryState, action: AppDirectoryEvent): AppDirectoryState {
        var updatedState = state
        val viewState = state.viewState
        when {
            viewState is AppDirectoryState2.DirectoryEntryListState &&
                action is AppDirectoryEvent.ResolvedEntry -> {
                val displayed = viewState.dataState
                when (displayed) {
                    is AppDirectoryState2.EntryState.Displayed -> {
                        updatedState = state.copy(
                            viewState = viewState.copy(
                                dataState = displayed.copy(
                                    clickedLink = AppDirectoryState2.Redirection(
                                        action.link,
                                        action.internalLink,
                                        action.organizationId,
                                    ),
                                ),
                            ),
                        )
                    }

                    else -> {
                        throw IllegalStateException("Unexpected action:$action in state:$state")
                    }
                }
            }

            viewState is AppDirectoryState2.DirectoryEntryListState &&
                action is AppDirectoryEvent.OnEntrySelectedHandled -> {
                val displayed =
                    viewState.dataState
                when (displayed) {
                    is AppDirectoryState2.EntryState.Displayed -> {
                        updatedState =
                            state.copy(viewState = viewState.copy(dataState = displayed.copy(clickedLink = null)))
                    }

                    else -> {
                        throw IllegalStateException("Unexpected action:$action in state:$state")
                    }
                }
            }
        }
        return updatedState
    }

    /**
     * Each entry event rebuilds the entry view from its directoryId and directory and replaces
     * only dataState. Entry events that arrive while a directory list is showing are ignored,
     * except Retry.
     */
    private fun reduceReactionsState(state: AppDirectoryState, action: AppDirectoryEvent): AppDirectoryState {
        var updatedState = state
        val viewState = state.viewState
        when {
            // Retry drops any shown entries or error by resetting dataState to Empty. It throws if
            // no entry view is open.
            action is AppDirectoryEvent.Retry -> {
                updatedState = when {
                    viewState is AppDirectoryState2.DirectoryEntryListState -> state.copy(
                        viewState = AppDirectoryState2.DirectoryEntryListState(
                            directoryId = viewState.directoryId,
                            directory = viewState.directory,
                            dataState = AppDirectoryState2.EntryState.Empty,
                        ),
                    )

                    else -> {
                        throw IllegalStateException("Unexpected action:$action in state:$state")
                    }
                }
            }

            action is AppDirectoryEvent.QueryEntryListSucceeded -> {
                when {
                    viewState is AppDirectoryState2.DirectoryEntryListState -> {
                        updatedState = state.copy(
                            viewState = AppDirectoryState2.DirectoryEntryListState(
                                directoryId = viewState.directoryId,
                                directory = viewState.directory,
                                dataState = when {
                                    // An empty query result yields Empty, whereas an empty fetch
                                    // result yields NoEntries, so the two empty cases stay
                                    // distinguishable. A non-empty query result is shown with
                                    // isLoading true.
                                    action.directoryEntries.isEmpty() -> {
                                        AppDirectoryState2.EntryState.Empty
                                    }

                                    else -> {
                                        AppDirectoryState2.EntryState.Displayed(
                                            error = null,
                                            directoryEntries = action.directoryEntries,
                                            clickedLink = null,
                                            isLoading = true,
                                        )
                                    }
                                },
                            ),
                        )
                    }
                }
            }

            action is AppDirectoryEvent.EntryListFetchFailed ->
                when {
                    viewState is AppDirectoryState2.DirectoryEntryListState -> {
                        // A Displayed entry list keeps its entries and gains the error with
                        // loading turned off. Any other data state becomes Error. Example:
                        // Displayed with 3 entries and isLoading true, plus failure E, gives
                        // Displayed with 3 entries, error E and isLoading false.
                        val dataState: AppDirectoryState2.EntryState =
                            when (viewState.dataState) {
                                is AppDirectoryState2.EntryState.Displayed -> {
                                    (viewState.dataState as AppDirectoryState2.EntryState.Displayed).copy(
                                        error = action.error,
                                        isLoading = false,
                                    )
                                }

                                else -> {
                                    AppDirectoryState2.EntryState.Error(action.error)
                                }
                            }
                        updatedState = state.copy(
                            viewState = AppDirectoryState2.DirectoryEntryListState(
                                directoryId = viewState.directoryId,
                                directory = viewState.directory,
                                dataState = dataState,
                            ),
                        )
                    }
                }

            action is AppDirectoryEvent.EntryListFetchSucceeded ->
                when {
                    viewState is AppDirectoryState2.DirectoryEntryListState -> {
                        updatedState = state.copy(
                            viewState = AppDirectoryState2.DirectoryEntryListState(
                                directoryId = viewState.directoryId,
                                directory = viewState.directory,
                                dataState = when {
                                    action.directoryEntries.isEmpty() -> {
                                        AppDirectoryState2.EntryState.NoEntries
                                    }

                                    else -> {
                                        // clickedLink starts as null here and in the query branch,
                                        // so a fresh result drops any pending redirection.
                                        AppDirectoryState2.EntryState.Displayed(
                                            error = null,
                                            directoryEntries = action.directoryEntries,
                                            clickedLink = null,
                                            isLoading = false,
                                        )
                                    }
                                },
                            ),
                        )
                    }
                }
        }
        return updatedState
    }
}
