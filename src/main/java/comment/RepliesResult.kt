package comment

import app.util3.ErrorMessage

/**
 * Result returned by the use cases when loading a thread's comments and replies.
 */
sealed class RepliesResult {
    data class Success(val value: CommentList) : RepliesResult()
    data class Error(val error: ErrorMessage) : RepliesResult()
}
