/*
 * On SetType, replaces the draft's post type with the action's type; other actions return the
 * state unchanged.
 */
package app.reducers10

import app.core.fn.Reducer
import app.postedit.SavePostState
import app.store3.Action
import app.postedit.PostEditAction

internal val setTypeReducer: Reducer<SavePostState, Action> = { state, action ->
    if (action is PostEditAction.SetType) {
        state.copy(newPostData = state.newPostData.copy(type = action.type))
    } else state
}
