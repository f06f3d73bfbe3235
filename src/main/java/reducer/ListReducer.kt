/*
 * Reducer for mentions: it stores the user's search query, then adds users to or removes them from
 * the draft comment's mention list. Other actions return the state unchanged.
 */
package reducer

import app.store3.Action
import app.comments2.AddMention
import app.comments2.EditorAction
import app.comments2.SaveCommentState
import app.comments2.UpdateQueryAction
import app.core.fn.Reducer

val ListReducer: Reducer<SaveCommentState, Action> = Reducer { state, action ->
    reduce(state, action)
}

private fun reduce(state: SaveCommentState, action: Action): SaveCommentState {
    return when (action) {
        is UpdateQueryAction -> state.copy(userQuery = action.userQuery)
        is AddMention -> {
            // A null mention list counts as empty, so the first mention creates a one-item list.
            // No duplicate check is made, so adding the same user twice lists that user twice.
            val mentionedUsers =
                state.newCommentData.mentionDetails?.toMutableList() ?: mutableListOf()
            mentionedUsers.add(action.mention)
            state.copy(
                newCommentData = state.newCommentData.copy(
                    mentionDetails = mentionedUsers
                )
            )
        }

        is EditorAction.RemoveMentionedUser -> {
            val mentionedUsers =
                state.newCommentData.mentionDetails?.toMutableList() ?: mutableListOf()
            // Only the first entry with that id is removed. When the id is absent the contents
            // stay the same, but a null list is stored as an empty one.
            val user = mentionedUsers.find { it.id == action.userId }
            user?.let {
                mentionedUsers.remove(user)
            }
            state.copy(
                newCommentData = state.newCommentData.copy(
                    mentionDetails = mentionedUsers
                )
            )
        }

        else -> state
    }
}
