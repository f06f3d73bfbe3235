package comment

/**
 * A content's comments as its comment list loads them (CommentSyncUseCase): the groups that hold a
 * relevant comment first, then the others, each group's top-level comment followed by its replies.
 * (CommentData, in Comments.kt, holds the newer Comment model; nothing uses it.)
 */
data class Comments(val relevant: List<CommentItem>, val recent: List<CommentItem>) {
    /** The relevant comments, then the recent ones. */
    val items: List<CommentItem> get() = relevant + recent
}
