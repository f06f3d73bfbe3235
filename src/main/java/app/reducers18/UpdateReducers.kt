/*
 * Replaces the stream field with the one carried by an UpdateAction; every other message leaves
 * the state unchanged.
 */
package app.reducers18

import app.core.fn.Reducer
import app.stream.state.StreamContentListState
import app.stream.state.StreamMessage
import app.stream.state.UpdateAction

object UpdateReducers {

    val updateReducer: Reducer<StreamContentListState, StreamMessage> = { state, action ->
        applyUpdate(state, action)
    }

    /**
     * The type check also matches any subtype of UpdateAction, and all of them copy their stream
     * the same way.
     */
    private fun applyUpdate(
        state: StreamContentListState,
        action: StreamMessage
    ): StreamContentListState =
        when (action) {
            is UpdateAction -> state.copy(stream = action.stream)
            else -> state
        }
}
