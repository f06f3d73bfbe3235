package app.comments2

import app.util3.ErrorMessage
import comment.CommentItem

sealed class CommentFetchState {
    /**
     * The loaded comment is private, so code outside Loaded cannot read it.
     */
    data class Loaded(private val commentData: CommentItem) :
        CommentFetchState()

    data class Failed(val error: ErrorMessage) : CommentFetchState()

    /**
     * Idle means no fetch has started yet, unlike Loading.
     */
    object Idle : CommentFetchState()

    object Loading : CommentFetchState()
}
