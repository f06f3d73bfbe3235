/*
 * Reacts to the create-post and edit-post actions by setting the community id and the editor mode;
 * any other action passes the state through unchanged.
 */
package app.reducers10

import app.core.fn.Reducer
import app.postedit.SavePostState
import app.store3.Action
import app.postedit.PostEditAction
import app.postedit.PostEditorAction

internal val editorActionReducer: Reducer<SavePostState, Action> = { state, action ->
    when (action) {
        is PostEditAction.CreatePost -> {
            // A null savedPost keeps the current newPostData rather than clearing it, and the edit
            // branch below uses the same fallback.
            state.copy(
                communityId = action.communityId,
                mode = PostEditorAction.Create(action.fromCommunityList),
                newPostData = action.savedPost ?: state.newPostData
            )
        }
        is PostEditAction.EditPost -> {
            state.copy(
                communityId = action.communityId,
                mode = PostEditorAction.Edit(action.postId),
                newPostData = action.savedPost ?: state.newPostData
            )
        }
        else -> { state }
    }
}
