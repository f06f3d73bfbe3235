package app.comments2

import app.util3.ErrorMessage

sealed class CommentVoteState {
    object Publishing : CommentVoteState()
    /**
     * isViolationError separates a violation failure from other publish errors.
     */
    data class PublishFailed(val error: ErrorMessage, val isViolationError: Boolean) : CommentVoteState()
    object Published : CommentVoteState()
    object Idle : CommentVoteState()
}
