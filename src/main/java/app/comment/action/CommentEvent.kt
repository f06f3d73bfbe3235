package app.comment.action

import app.store3.Action

import app.util3.ErrorMessage

/**
 * Indistinctly handle information of the action that we are executing
 */
sealed class CommentEvent : Action {
    /**
     * Every event names its comment, so a handler can find the matching comment without checking
     * which subtype it got.
     */
    abstract val commentId: String

    /**
     * The action of the [commentId] comment was started
     */
    data class OnStarted(override val commentId: String) : CommentEvent()

    /**
     * The action of the [commentId] comment was failed
     */
    data class OnFailed(override val commentId: String, val error: ErrorMessage) : CommentEvent()

    /**
     * The action of the [commentId] comment was succeed
     */
    data class OnSucceed(override val commentId: String) : CommentEvent()
}
