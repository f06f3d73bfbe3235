/*
 * Models the started, succeeded and failed phases of work on one comment as actions, and only a
 * failure carries an error message.
 */
package app.feed.action

import app.store3.Action

import app.util3.ErrorMessage

sealed class CommentEvent : Action {
    /**
     * Declared abstract so the comment id can be read from any phase without matching on the
     * subclass.
     */
    abstract val commentId: String

    data class OnStarted(override val commentId: String) : CommentEvent()

    data class OnSucceed(override val commentId: String) : CommentEvent()

    data class OnFailed(
        override val commentId: String,
        val error: ErrorMessage
    ) : CommentEvent()
}
