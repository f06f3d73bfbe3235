package app.comments2

import app.util3.ErrorMessage
import comment.CommentItem

sealed class CommentFetchState {
    /**
     * The loaded comment is private, so code outside Data cannot read it.
     */
    data class Data(private val commentData: CommentItem) :
        CommentFetchState()

    data class Error(val error: ErrorMessage) : CommentFetchState()

    /**
     * Idle means no fetch has started yet, unlike Loading.
     */
    object Idle : CommentFetchState()

    object Loading : CommentFetchState()
}
