package app.post

import app.chat.model.MessageItem
import app.util3.ErrorMessage

/**
 * A post as the back end answered it, or the error of the request.
 */
sealed class RemotePostResult {
    data class Success(val post: MessageItem) : RemotePostResult()
    data class Failure(val error: ErrorMessage) : RemotePostResult()
}
