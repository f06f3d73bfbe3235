/*
 * Keeps the user search query and the list of mentioned users in the draft. Adding appends without
 * checking for duplicates. Removing drops only the first entry with a matching id, and an
 * unmatched id leaves the list as it was.
 */
package app.reducers10

import app.core.fn.Reducer
import app.postedit.AddItemAction
import app.postedit.PostEditAction
import app.postedit.SavePostState
import app.postedit.UpdateQueryAction
import app.store3.Action

internal val mentionReducer: Reducer<SavePostState, Action> = { state, action ->
    when (action) {
        is UpdateQueryAction -> {
            state.copy(userQuery = action.userQuery)
        }
        is AddItemAction -> {
            val list = state.newPostData.mentionDetails
            // A null list becomes an empty one, so both add and remove always store a non-null
            // list.
            val example = list?.toMutableList() ?: mutableListOf()
            example.add(action.item)
            state.copy(newPostData = state.newPostData.copy(
                mentionDetails = example))
        }
        is PostEditAction.RemoveMentionedUser -> {
            val list = state.newPostData.mentionDetails
            val example = list?.toMutableList() ?: mutableListOf()
            example.firstOrNull { it.id == action.userId }?.let { example.remove(it) }
            state.copy(newPostData = state.newPostData.copy(
                mentionDetails = example))
        }
        else -> { state }
    }
}
