/*
 * Reports posting of a single comment as store Actions keyed by commentId: a start event, then
 * either a failure carrying an ErrorMessage or a success.
 */
package app.comment.action

import app.store3.Action

import app.util3.ErrorMessage

sealed class CommentPostEvent : Action {
    abstract val commentId: String

    data class OnStarted(override val commentId: String) : CommentPostEvent()

    data class OnFailed(override val commentId: String, val error: ErrorMessage) : CommentPostEvent()

    data class OnSucceed(override val commentId: String) : CommentPostEvent()
}
