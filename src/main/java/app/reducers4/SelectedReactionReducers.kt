/*
 * Prepares the directory screen on Init by recording the requested mode. Every other event leaves
 * the state unchanged.
 */
package app.reducers4

import app.core.fn.Reducer
import app.directory3.AppDirectoryEvent
import app.directory3.AppDirectoryMode
import app.directory3.AppDirectoryState
import app.directory3.AppDirectoryState2

object SelectedReactionReducers {

    val selectedReactionReducer: Reducer<AppDirectoryState, AppDirectoryEvent> =
        { state, action -> reduceSelectedReaction(state, action) }

    private fun reduceSelectedReaction(state: AppDirectoryState, action: AppDirectoryEvent): AppDirectoryState {
        var updatedState = state

        if (action is AppDirectoryEvent.Init) {
            // Create only stores the mode and keeps the current view. Details mode also opens an
            // entry view for appDirectoryId, with no directory object yet and Empty data, so the
            // entry reducers in ReactionsReducers accept events for it without a prior
            // OnDirectorySelected.
            updatedState = when (action.mode) {
                AppDirectoryMode.Create -> state.copy(mode = action.mode)

                is AppDirectoryMode.AppDirectoryDetails -> {
                    state.copy(
                        mode = action.mode,
                        viewState = AppDirectoryState2.DirectoryEntryListState(
                            directoryId = action.mode.appDirectoryId,
                            directory = null,
                            dataState = AppDirectoryState2.EntryState.Empty,
                        ),
                    )
                }
            }
        }
        return updatedState
    }
}
