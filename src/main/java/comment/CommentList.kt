package comment

data class CommentLists(
    val commentRelevantList: List<Comment>?,
    val commentNotRelevantList: List<Comment>?
) {
    /**
     * Not-relevant comments come first. The result is null only when both lists are null.
     */
    val combinedList = when {
        commentRelevantList == null -> commentNotRelevantList
        commentNotRelevantList != null -> commentNotRelevantList + commentRelevantList
        else -> commentRelevantList
    }
}

/**
 * A content item's comments as one fetch or observation gives them: the comments, and the pinned
 * ones that are shown above them.
 */
data class CommentList(
    val comments: List<Comment>?,
    val pinnedComments: List<Comment>?
) {
    /** The pinned comments and the others in one list, where the post details look a comment up by its id. */
    val items: List<Comment> get() = pinnedComments.orEmpty() + comments.orEmpty()
}
