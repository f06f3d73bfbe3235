package app.comments2

import app.util3.ErrorMessage

sealed class CommentVoteState {
    object Unvoted : CommentVoteState()
    /**
     * isViolationError separates a violation failure from other vote errors.
     */
    data class VoteFailed(val error: ErrorMessage, val isViolationError: Boolean) : CommentVoteState()
    object Pending : CommentVoteState()
    object Voted : CommentVoteState()
}
