/*
 * Models a comment action's outcome as the single Success object or a Failure subclass carrying an
 * error.
 */
package app.comment.action

import app.util3.ErrorMessage

/**
 * Interaction's result with [CommentActions]
 *
 * */
sealed class CommentActionResult {
    /**
     * The protected constructor means only subclasses can create failures.
     */
    abstract class Failure protected constructor() : CommentActionResult() {
        abstract val error: ErrorMessage
    }
    object Success : CommentActionResult()
}
