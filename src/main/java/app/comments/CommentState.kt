/*
 * Models the comment screen as a closed set of states: three stateless markers, a failure with a
 * message, and a data state holding loading progress, two optional comment lists and an optional
 * error.
 */
package app.comments

import app.errors.CommentError
import app.store3.SimpleLoadingState
import app.util3.ErrorMessage
import ui.comment.UiComment as CommentsListItem

internal sealed class CommentState {
    object Idle : CommentState()
    object Empty : CommentState()
    object Loading : CommentState()
    data class Error(val errorMessage: ErrorMessage) : CommentState()

    data class Data(
        val commentLoadingState: SimpleLoadingState,
        val relevantCommentList: List<CommentsListItem>?,
        val notRelevantCommentList: List<CommentsListItem>?,
        val error: CommentError?
    ) : CommentState()
}
