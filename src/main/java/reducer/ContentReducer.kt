/*
 * Reducer that copies the text from a SetContent action into the draft comment's content, leaving
 * the rest of the draft as it was; every other action returns the state unchanged.
 */
package reducer

import app.store3.Action
import app.comments2.SaveCommentState
import app.comments2.SetContent
import app.core.fn.Reducer

val ContentReducer: Reducer<SaveCommentState, Action> = Reducer { state, action ->
    reduce(state, action)
}

private fun reduce(state: SaveCommentState, action: Action): SaveCommentState {
    return when (action) {
        is SetContent -> state.copy(newCommentData = state.newCommentData.copy(content = action.content))

        else -> state
    }
}
