/*
 * Holds two reducers over the content-list state: one reacts to a back press, and the other
 * returns its input unchanged.
 */
package app.reducers18

import app.core.fn.Reducer
import app.stream.state.ContentListLevel
import app.stream.state.StreamContentListState
import app.stream.state.StreamIntent
import app.stream.state.StreamMessage

object ResetReducers {

    val resetReducer: Reducer<StreamContentListState, StreamMessage> = { state, action ->
        clearFlag(state, action)
    }

    val identityReducer: Reducer<StreamContentListState, StreamMessage> = { state, action ->
        keepState(state, action)
    }

    /**
     * On a back press, marks the level Finished(false), but only from Idle. Any other level,
     * including an existing Finished, is left as it is.
     */
    private fun clearFlag(
        state: StreamContentListState,
        action: StreamMessage
    ): StreamContentListState =
        if (action is StreamIntent.OnBackPressed && state.contentListLevel == ContentListLevel.Idle) {
            state.copy(contentListLevel = ContentListLevel.Finished(false))
        } else {
            state
        }

    /**
     * Ignores the action entirely.
     */
    private fun keepState(
        state: StreamContentListState,
        action: StreamMessage
    ): StreamContentListState = state
}
