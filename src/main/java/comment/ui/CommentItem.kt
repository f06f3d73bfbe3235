/*
 * Bundles one comment with its translation state and per-item UI flags for display in a list.
 * Equality and hashing are written by hand, so which fields count as a change is decided here
 * rather than by a data class.
 */
package comment.ui

import comment.Comment
import comment.CommentTranslation

class CommentItem(
    val comment: Comment,
    val commentTranslation: CommentTranslation?,
    val commentTranslationIsLoading: Boolean,
    val canShowMentions: Boolean,
    val canBeTranslated: Boolean,
    val canBeReported: Boolean,
    val canComment: Boolean
) {
    /**
     * Items are equal when comment.isSameAs holds and canShowMentions, canBeTranslated,
     * commentTranslation and commentTranslationIsLoading all match. canBeReported and canComment
     * are not compared, so two items differing only in those count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CommentItem

        if (!comment.isSameAs(other.comment)) return false
        if (canShowMentions != other.canShowMentions) return false
        if (canBeTranslated != other.canBeTranslated) return false
        if (commentTranslation != other.commentTranslation) return false
        if (commentTranslationIsLoading != other.commentTranslationIsLoading) return false

        return true
    }

    /**
     * Folds comment, translation (0 when null), the loading flag, canShowMentions and
     * canBeTranslated in that order, multiplying the running value by 31 before each addition.
     */
    override fun hashCode(): Int {
        var result = comment.hashCode()
        result = result * 31 + (commentTranslation?.hashCode() ?: 0)
        result = result * 31 + commentTranslationIsLoading.hashCode()
        result = result * 31 + canShowMentions.hashCode()
        result = result * 31 + canBeTranslated.hashCode()
        return result
    }

    override fun toString(): String {
        return "CommentItem(" +
                "comment=$comment, " +
                "commentTranslation=$commentTranslation, " +
                "commentTranslationIsLoading=$commentTranslationIsLoading, " +
                "canShowMentions=$canShowMentions, " +
                "canBeTranslated=$canBeTranslated, " +
                "canBeReported=$canBeReported, " +
                "canComment=$canComment)"
    }
}
