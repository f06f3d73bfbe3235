package app.reducers10

import app.core.fn.Reducer
import app.postedit.SavePostState
import app.postedit.SetFlagAction
import app.store3.Action

/**
 * Replaces the post's text with the action's value; other actions return the state unchanged.
 */
internal val flagReducer: Reducer<SavePostState, Action> = { state, action ->
    if (action is SetFlagAction) {
        state.copy(newPostData = state.newPostData.copy(content = action.flag))
    } else state
}
