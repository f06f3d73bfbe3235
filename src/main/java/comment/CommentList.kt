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
