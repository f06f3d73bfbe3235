/*
 * Drives streamRefreshLoadState from RefreshEvent messages and clears a refresh error once its
 * matching handled intent arrives. Starting a refresh also discards paging, by nulling the cursor
 * and setting hasMore to true. Messages it does not recognise pass through unchanged.
 */
package app.reducers18

import app.core.fn.Reducer
import app.stream.state.RefreshEvent
import app.stream.state.StreamContentListState
import app.stream.state.StreamIntent
import app.stream.state.StreamMessage
import app.store3.SimpleLoadingState

object PlaybackReducers {

    val playReducer: Reducer<StreamContentListState, StreamMessage> = { state, action ->
        applyPlaybackEvent(state, action)
    }

    val stopReducer: Reducer<StreamContentListState, StreamMessage> = { state, action ->
        stopPlayback(state, action)
    }

    private fun applyPlaybackEvent(
        state: StreamContentListState,
        action: StreamMessage
    ): StreamContentListState {
        var result = state

        when (action) {

            is RefreshEvent.OnStarted -> {
                // Unlike the LoadEvent handling, a refresh start drops the cursor and sets hasMore
                // back to true, so paging starts over.
                result = result.copy(
                    streamRefreshLoadState = SimpleLoadingState.Loading,
                    cursor = null,
                    hasMore = true
                )
            }

            is RefreshEvent.OnSucceed -> {
                // Success and empty results both end in Idle, and neither touches cursor or
                // hasMore.
                result = result.copy(
                    streamRefreshLoadState = SimpleLoadingState.Idle
                )
            }

            is RefreshEvent.OnEmpty -> {
                result = result.copy(
                    streamRefreshLoadState = SimpleLoadingState.Idle
                )
            }

            is RefreshEvent.OnFailed -> {
                // Failure stores the event's errorMessage, whose id stopPlayback later compares
                // against the handled intent.
                result = result.copy(
                    streamRefreshLoadState = SimpleLoadingState.Error(action.errorMessage)
                )
            }

            else -> Unit
        }
        return result
    }

    /**
     * Resets to Idle only when the handled intent's error id matches the stored Error's id. A
     * handled intent for an older error leaves the current Error in place.
     */
    private fun stopPlayback(
        state: StreamContentListState,
        action: StreamMessage
    ): StreamContentListState =
        if (
            action is StreamIntent.RefreshStreamErrorHandled &&
            state.streamRefreshLoadState is SimpleLoadingState.Error &&
            state.streamRefreshLoadState.errorMessage.id == action.error.id
        ) {
            // já tratado → reseta o estado da UI
            state.copy(
                streamRefreshLoadState = SimpleLoadingState.Idle
            )
        } else {
            state
        }
}
