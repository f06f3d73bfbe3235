/*
 * After a comment is created, adds its reply author as a mention by dispatching AddMention through
 * the store; other actions pass through.
 */
package app.middleware6

import app.store3.ApiFields
import app.store3.Action
import app.comments2.EditorAction
import app.chat.model.MentionDetails
import app.comments2.AddMention
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Store
import app.store3.UiState

class NotificationMiddleware() : Middleware<Action> {

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        when (action) {
            is EditorAction.CreateComment -> {
                // Send next state before processing
                next(action)

                val userId = action.replyCommentAuthor
                if (userId != null) {
                    // Missing first or last names become empty strings, other fields pass as they
                    // are, and no mention is added without a reply author.
                    store.dispatch(AddMention(MentionDetails(userId.id, userId.firstName ?: "", userId.lastName ?: "",
                        userId.email, userId.fullName, userId.profilePictureUrl)))
                }
            }
            else -> next(action)
        }
    }
}
