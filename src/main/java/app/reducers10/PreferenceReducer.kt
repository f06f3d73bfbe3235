/*
 * On SetTags, stores only the ids of the given tags as a set, so duplicate ids collapse to one.
 */
package app.reducers10

import app.core.fn.Reducer
import app.postedit.SavePostState
import app.store3.Action
import app.postedit.PostEditAction

internal val setTagsReducer: Reducer<SavePostState, Action> = { state, action ->
    if (action is PostEditAction.SetTags) {
        state.copy(newPostData = state.newPostData.copy(tagIds = action.tags.map { it.id }.toSet()))
    } else state
}
