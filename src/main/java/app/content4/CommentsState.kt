package app.content4

import app.feed.items.FeedItem
import app.store3.SimpleLoadingState
import app.util3.ErrorMessage
import comment.ui.CommentListener
import ui.comment.UiComment
import ui.flag.UiFlag

/**
 * Screen state for the comment section: loaded lists, a load error, a loading placeholder, or
 * nothing to show.
 */
sealed class CommentsState {
    data class Data(
        private val commentLoadingState: SimpleLoadingState,
        val relevantCommentState: CommentGroup?,
        val notRelevantCommentState: CommentGroup?
    ) : CommentsState()

    data class Error(val error: ErrorMessage) : CommentsState()
    object Loading : CommentsState() {
        /**
         * One shared placeholder widget, built once with the object, stands in for comments while
         * loading.
         */
        val placeholder = FeedItem.CommentWidget()
    }
    object Empty : CommentsState()
}

/**
 * A section of the comments: its header, its rows and the listener of the rows' clicks.
 */
data class CommentGroup(
    val header: UiFlag,
    val list: List<UiComment>,
    val listener: CommentListener,
)
