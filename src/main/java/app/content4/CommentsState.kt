package app.content4

import app.feed.action.CommentListState
import app.feed.items.FeedItem
import app.store3.SimpleLoadingState
import app.util3.ErrorMessage

/**
 * Screen state for the comment section: loaded lists, a load error, a loading placeholder, or
 * nothing to show.
 */
sealed class CommentsState {
    data class Data(
        private val commentLoadingState: SimpleLoadingState,
        val relevantCommentState: CommentListState?,
        val notRelevantCommentState: CommentListState?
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
