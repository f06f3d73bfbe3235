package comment

/**
 * Data class listing relevant and non relevant comments.
 */
data class CommentData(
    val relevantCommentList: List<Comment>,
    val noneRelevantCommentList: List<Comment>
) {
    /**
     * Gets all comments combined.
     */
    val allComments: List<Comment>
        get() = relevantCommentList + noneRelevantCommentList

    /**
     * Gets whether there were any comments received or not.
     */
    val hasComments: Boolean
        get() = relevantCommentList.isNotEmpty() || noneRelevantCommentList.isNotEmpty()
}
