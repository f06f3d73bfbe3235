package app.reducers10

import app.core.fn.Reducer
import app.postedit.SetFlagAction

/**
 * Replaces the flag with the action's value; other actions return the state unchanged.
 */
internal val flagReducer: Reducer = { state, action ->
    if (action is SetFlagAction) {
        state.copy(newPostData = state.newPostData.copy(flag = action.flag))
    } else state
}
