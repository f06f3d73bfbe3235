package app.comment.action

/**
 * 2 main steps a comment displays with its related options,
 * 1 - OPENED: it shows the comment's option
 * 2 - CLOSED: it hides the comment's option
 *
 * */
sealed class CommentState {
    /**
     * Closed carries no comment id, so at most one comment's options can be open at a time.
     */
    object Closed : CommentState()

    /**
     * Each can-flag says whether an option is offered, and its paired is-flag gives that option's
     * current value.
     */
    data class Open(
        val commentId: String,
        val canBeEdited: Boolean,
        val canBeHide: Boolean,
        val isHidden: Boolean,
        val canBeMarkAsRelevant: Boolean,
        val isMarkedAsRelevant: Boolean,
        val canBeTranslated: Boolean,
        val canBeReported: Boolean
    ) : CommentState()
}
