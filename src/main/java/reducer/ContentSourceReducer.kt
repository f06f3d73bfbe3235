/*
 * Reducer that points the comment editor at its target when a create or edit action arrives,
 * storing the repository, item and instance ids, the mode and the draft data. The two branches
 * match except for the mode they set.
 */
package reducer

import app.store3.Action
import app.comments2.EditorAction
import app.comments2.SaveCommentMode
import app.comments2.SaveCommentState
import app.core.fn.Reducer

val ContentSourceReducer: Reducer<SaveCommentState, Action> = Reducer { state, action ->
    reduce(state, action)
}

private fun reduce(state: SaveCommentState, action: Action): SaveCommentState {
    return when (action) {
        is EditorAction.CreateComment -> {
            // A savedComment on the action replaces the whole draft; only when it is null is the
            // current draft kept, with just its parentId taken from the action.
            state.copy(
                repository = action.securedRepository,
                commentableItemId = action.commentableItemId,
                instanceId = action.instanceId,
                mode = SaveCommentMode.Create,
                newCommentData = action.savedComment
                    ?: state.newCommentData.copy(parentId = action.parentCommentId)
            )
        }

        is EditorAction.EditComment -> {
            // Edit mode carries the commentId of the comment being changed; the draft is picked
            // the same way as in the create branch.
            state.copy(
                repository = action.securedRepository,
                commentableItemId = action.commentableItemId,
                instanceId = action.instanceId,
                mode = SaveCommentMode.Edit(action.commentId),
                newCommentData = action.savedComment
                    ?: state.newCommentData.copy(parentId = action.parentCommentId)
            )
        }

        else -> state
    }
}
