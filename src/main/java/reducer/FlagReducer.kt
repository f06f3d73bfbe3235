/*
 * Reducer that sets the draft comment's link from a SetLink action and resets it to null on
 * RemoveLink; all other actions leave the state untouched.
 */
package reducer

import app.store3.Action
import app.comments2.EditorAction
import app.comments2.SaveCommentState
import app.comments2.SetLink
import app.core.fn.Reducer

val FlagReducer: Reducer<SaveCommentState, Action> = Reducer { state, action ->
    reduce(state, action)
}

private fun reduce(state: SaveCommentState, action: Action): SaveCommentState {
    return when (action) {
        is SetLink -> state.copy(newCommentData = state.newCommentData.copy(link = action.link))
        is EditorAction.RemoveLink -> state.copy(newCommentData = state.newCommentData.copy(link = null))
        else -> state
    }
}
