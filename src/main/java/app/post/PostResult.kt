/*
 * Outcome of a post operation: the post, or an error with a violation flag.
 */
package app.post

import app.chat.model.MessageItem
import app.util3.ErrorMessage

sealed class PostResult {
    data class Success(val post: MessageItem) : PostResult()
    data class Error(val error: ErrorMessage, val isViolation: Boolean = false) : PostResult()
}
