/*
 * Tracks how the content list loads. LoadEvent messages move contentListLoadState through Loading,
 * Idle and Error, and update the paging cursor and hasMore. A second reducer clears an Error once
 * the matching handled intent arrives. Both reducers leave the state untouched for messages they
 * do not recognise.
 */
package app.reducers18

import app.core.fn.Reducer
import app.stream.state.LoadEvent
import app.stream.state.StreamContentListState
import app.stream.state.StreamIntent
import app.stream.state.StreamMessage
import app.store3.SimpleLoadingState

object DownloadReducers {

    val downloadReducer: Reducer<StreamContentListState, StreamMessage> = { state, action ->
        applyDownloadEvent(state, action)
    }

    val cancelReducer: Reducer<StreamContentListState, StreamMessage> = { state, action ->
        cancelDownload(state, action)
    }

    private fun applyDownloadEvent(
        state: StreamContentListState,
        action: StreamMessage
    ): StreamContentListState {
        // Starts from the incoming state, so an unmatched message returns it unchanged.
        var result = state

        when (action) {

            is LoadEvent.OnStarted -> {
                result = result.copy(
                    contentListLoadState = SimpleLoadingState.Loading
                )
            }

            is LoadEvent.OnSucceed -> {
                // Success replaces cursor and hasMore with the event's values and returns to Idle.
                result = result.copy(
                    contentListLoadState = SimpleLoadingState.Idle,
                    cursor = action.cursor,
                    hasMore = action.hasMore
                )
            }

            is LoadEvent.OnEmpty -> {
                // Empty keeps the existing cursor and forces hasMore to false.
                result = result.copy(
                    contentListLoadState = SimpleLoadingState.Idle,
                    hasMore = false
                )
            }

            is LoadEvent.OnFailed -> {
                // Failure changes only the load state; cursor and hasMore keep their previous
                // values.
                result = result.copy(
                    contentListLoadState = SimpleLoadingState.Error(action.errorMessage)
                )
            }

            else -> Unit
        }
        return result
    }

    /**
     * Clears the error only when the handled intent's error id equals the stored errorMessage id.
     * For example, a stored Error with id 7 and handled id 7 become Idle, while handled id 8
     * leaves the Error in place.
     */
    private fun cancelDownload(
        state: StreamContentListState,
        action: StreamMessage
    ): StreamContentListState =
        if (
            action is StreamIntent.RefreshStreamContentsErrorHandled &&
            state.contentListLoadState is SimpleLoadingState.Error &&
            state.contentListLoadState.errorMessage.id == action.error.id
        ) {
            // já tratado → reseta o estado da UI
            state.copy(
                contentListLoadState = SimpleLoadingState.Idle
            )
        } else {
            state
        }
}
