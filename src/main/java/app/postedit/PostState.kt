/*
 * Post loading states as ScreenState values; Empty and an OnSucceed holding a null post are
 * separate cases.
 */
package app.postedit

import app.chat.model.MessageItem
import app.util3.ErrorMessage

//The state of a post
sealed class PostState : ScreenState {
    object Idle : PostState()
    object Loading : PostState()
    object Empty : PostState()
    data class OnFailed(val errorMessage: ErrorMessage) : PostState()
    data class OnSucceed(val post: MessageItem?) : PostState()
}
