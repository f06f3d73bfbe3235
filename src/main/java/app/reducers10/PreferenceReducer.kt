package app.reducers10

import app.core.fn.Reducer
import app.postedit.PostEditAction

/**
 * Replaces the whole tag list with the action's tags; any other action returns the state
 * unchanged.
 */
internal val setTagsReducer: Reducer = { state, action ->
    if (action is PostEditAction.SetTags) {
        state.copy(newPostData = state.newPostData.copy(tags = action.tags))
    } else state
}
