/*
 * Holds three reducers for an app directory screen. Each is a Reducer lambda that delegates to a
 * private function. stateReducer works on the full AppDirectoryState and moves its viewState
 * between the list states (Empty, Displayed, Error) or into an entry-list state when a directory
 * is selected. selectionReducer and resetReducer work directly on an AppDirectoryState2 view
 * state. Every function starts from the incoming state and returns it unchanged for any event or
 * state it does not handle.
 */
package app.reducers4

import app.core.fn.Reducer
import app.directory3.AppDirectoryEvent
import app.directory3.AppDirectoryState
import app.directory3.AppDirectoryState2

object ReactionPickerReducers {

    val stateReducer: Reducer<AppDirectoryState, AppDirectoryEvent> =
        { state, action -> reduceState(state, action) }

    val selectionReducer: Reducer<AppDirectoryState2, AppDirectoryEvent> =
        { state, action -> reduceSelection(state, action) }

    val resetReducer: Reducer<AppDirectoryState2, AppDirectoryEvent> =
        { state, action -> reduceReset(state, action) }

    /**
     * A Dismiss while any ListState is showing resets it to ListState.Idle. A Dismiss in any other
     * view state, such as an open entry list, is returned untouched here.
     */
    private fun reduceReset(state: AppDirectoryState2, action: AppDirectoryEvent): AppDirectoryState2 {
        var updatedState: AppDirectoryState2 = state
        when {
            state is AppDirectoryState2.ListState &&
                action is AppDirectoryEvent.Dismiss -> {
                updatedState = AppDirectoryState2.ListState.Idle
            }
        }
        return updatedState
    }

    /**
     * On ErrorHandled, clears the error of a Displayed list only when it equals the handled error,
     * so a newer error raised in the meantime stays visible. Example: the list shows error B and
     * ErrorHandled(A) arrives, so B remains.
     */
    private fun reduceSelection(state: AppDirectoryState2, action: AppDirectoryEvent): AppDirectoryState2 {
        var updatedState: AppDirectoryState2 = state
        when {
            action is AppDirectoryEvent.ErrorHandled -> {
                updatedState = when {
                    state is AppDirectoryState2.ListState -> {
                        updatedState =
                            when (state is AppDirectoryState2.ListState.Displayed && state.error == action.error) {
                                true -> (state as AppDirectoryState2.ListState.Displayed).copy(error = null)
                                else -> state
                            }
                        updatedState
                    }

                    else -> {
                        state
                    }
                }
            }
        }
        return updatedState
    }

    private fun reduceState(state: AppDirectoryState, action: AppDirectoryEvent): AppDirectoryState {
        var updatedState = state
        when {
            // Reset always goes to the Empty list view, even from an entry list. It keeps the
            // stored directories.
            action is AppDirectoryEvent.Reset -> {
                updatedState = state.copy(viewState = AppDirectoryState2.ListState.Empty)
            }

            // Directory events below are ignored unless the view is a ListState, so a result
            // arriving after a directory was opened does not replace the entry view.
            action is AppDirectoryEvent.QueryDirectoryListSucceeded -> {
                when {
                    state.viewState is AppDirectoryState2.ListState -> {
                        updatedState = when {
                            // An empty query result clears the directories and shows Empty. A
                            // non-empty one is displayed with isLoading true, whereas
                            // DirectoryListFetchSucceeded shows the same shape with isLoading
                            // false.
                            action.directories.isEmpty() -> {
                                state.copy(directories = emptyList(), viewState = AppDirectoryState2.ListState.Empty)
                            }

                            else -> {
                                state.copy(
                                    directories = action.directories,
                                    viewState = AppDirectoryState2.ListState.Displayed(
                                        error = null,
                                        directories = action.directories,
                                        isLoading = true,
                                    ),
                                )
                            }
                        }
                    }
                }
            }

            action is AppDirectoryEvent.DirectoryListFetchFailed ->
                when {
                    state.viewState is AppDirectoryState2.ListState -> {
                        // The is-check above guarantees a non-null ListState, so the non-null
                        // assertion cannot throw here.
                        val viewState: AppDirectoryState2.ListState = state.viewState!!
                        // A Displayed list keeps its directories and gains the error with loading
                        // turned off. Any other list state is replaced by ListState.Error carrying
                        // the failure.
                        val listState: AppDirectoryState2.ListState = when (viewState) {
                            is AppDirectoryState2.ListState.Displayed -> {
                                viewState.copy(error = action.error, isLoading = false)
                            }

                            else -> {
                                AppDirectoryState2.ListState.Error(error = action.error)
                            }
                        }
                        updatedState = state.copy(
                            viewState = listState,
                        )
                    }
                }

            action is AppDirectoryEvent.DirectoryListFetchSucceeded -> {
                when {
                    state.viewState is AppDirectoryState2.ListState -> {
                        updatedState = when {
                            // An empty fetch result moves the view to Empty.
                            action.directories.isEmpty() -> {
                                // Both the stored directories and the view are updated together,
                                // so directories always mirrors the last fetch result.
                                state.copy(
                                    directories = action.directories,
                                    viewState = AppDirectoryState2.ListState.Empty,
                                )
                            }

                            else -> {
                                state.copy(
                                    directories = action.directories,
                                    viewState = AppDirectoryState2.ListState.Displayed(
                                        error = null,
                                        directories = action.directories,
                                        isLoading = false,
                                    ),
                                )
                            }
                        }
                    }
                }
            }

            // Selecting a directory leaves the list for an entry view whose dataState is Empty.
            // The outer directories are kept, and a later Dismiss in ReactionsReducers rebuilds
            // the list from them.
            action is AppDirectoryEvent.OnDirectorySelected -> {
                when {
                    state.viewState is AppDirectoryState2.ListState -> {
                        updatedState = state.copy(
                            viewState = AppDirectoryState2.DirectoryEntryListState(
                                directoryId = action.appDirectory.id,
                                directory = action.appDirectory,
                                dataState = AppDirectoryState2.EntryState.Empty,
                            ),
                        )
                    }
                }
            }
        }
        return updatedState
    }
}
