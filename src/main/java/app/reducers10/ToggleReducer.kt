/*
 * Ends editing: Preview sets the mode to Finished(true), and Discard sets it to Finished(false).
 * Each reducer matches its action by equality and returns the state unchanged for any other
 * action.
 */
package app.reducers10

import app.core.fn.Reducer
import app.postedit.SavePostState
import app.store3.Action
import app.postedit.PostEditAction
import app.postedit.PostEditorAction

internal val enableReducer: Reducer<SavePostState, Action> = { state, action ->
    if (action == PostEditAction.Preview) {
        state.copy(mode = PostEditorAction.Finished(true))
    } else state
}

internal val disableReducer: Reducer<SavePostState, Action> = { state, action ->
    if (action == PostEditAction.Discard) {
        state.copy(mode = PostEditorAction.Finished(false))
    } else state
}
