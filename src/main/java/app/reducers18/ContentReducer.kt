/*
 * Copies the stream id from an Init intent into the content-list state and returns the incoming
 * state for any other message.
 */
package app.reducers18

import app.core.fn.Reducer
import app.stream.state.StreamContentListState
import app.stream.state.StreamIntent
import app.stream.state.StreamMessage

object ContentReducer {

    val contentReducer: Reducer<StreamContentListState, StreamMessage> = { state, action ->
        reduceContent(state, action)
    }

    /**
     * When nothing matches, the same state object is returned and no copy is made.
     */
    private fun reduceContent(
        state: StreamContentListState,
        action: StreamMessage
    ): StreamContentListState =
        when (action) {
            is StreamIntent.Init -> state.copy(streamId = action.streamId)
            else -> state
        }
}
