/*
 * Holds the display state of one comment: its content and translation, author, statuses,
 * permission flags, attachments split into separate lists by kind, and like and reaction state.
 * The class is not a data class, so it writes out value equality, hashing and text rendering by
 * hand. equals, hashCode and toString each cover the same 30 constructor properties. Two instances
 * therefore compare equal only when every property matches, and equal instances hash alike. Every
 * property is read-only except isLastReply, which can be reassigned after construction.
 */
package ui.comment

import android.text.Spanned
import app.customer.ItemStatus
import app.documents3.LocalizedItem
import app.feed.item.ActionItem
import app.chat.model.MentionDetails
import app.documents3.LocalizedDocument.FileDocument as FileContainer2
import app.reaction.Reaction
import app.time.Timestamp
import app.translation2.AnnotationValue
import user.UserSimple

/**
 * Every constructor parameter is a property, including the defaulted commentTranslationIsLoading
 * and isLastReply, and each one feeds equals, hashCode and toString. A new property has to be
 * added to all three so that equality and hashing stay consistent.
 */
class UiComment(
    val commentId: String,
    val text: Spanned?,
    val translation: AnnotationValue?,
    val author: UserSimple?,
    val commentStatus: ItemStatus?,
    val commentParentStatus: ItemStatus?,
    val isMarkedAsRelevant: Boolean,
    val canEdit: Boolean,
    val canHide: Boolean,
    val mentionsDetails: List<MentionDetails>?,
    val link: LocalizedItem?,
    val filesWithVideoAsFiles: List<FileContainer2>?,
    val filesWithoutImagesAndVideoAsFiles: List<FileContainer2>?,
    val imagesWithImagesAsFiles: List<FileContainer2>?,
    val createdAt: Timestamp?,
    val likesCount: Int?,
    val reactionInfo: ActionItem.Reaction2?,
    val hasUserLiked: Boolean,
    val commentTranslationIsLoading: Boolean = false,
    val canShowMentions: Boolean,
    val canBeTranslated: Boolean,
    val canBeReported: Boolean,
    val canBeMarkAsRelevant: Boolean,
    val canReply: Boolean,
    var isLastReply: Boolean = false,
    val isSubComment: Boolean,
    val isLoading: Boolean,
    val isEmojiReactionActivated: Boolean,
    val availableEmojiReaction: List<Reaction>,
    val currentUserReaction: Reaction?
) {
    /**
     * Returns true only when other is a UiComment whose 30 properties each equal this one's under
     * their own equals. Two nullable properties match when both are null.
     */
    override fun equals(other: Any?): Boolean {
        // A reference to the same object skips all the property comparisons.
        if (this === other) return true
        // Rejects null and any object that is not a UiComment. The class is final, so no subclass
        // can make the comparison asymmetric.
        if (other !is UiComment) return false

        // commentId is compared first, so comments with different ids are rejected before any
        // other field is checked.
        if (commentId != other.commentId) return false
        if (text != other.text) return false
        if (translation != other.translation) return false
        if (author != other.author) return false
        if (commentStatus != other.commentStatus) return false
        if (commentParentStatus != other.commentParentStatus) return false
        if (isMarkedAsRelevant != other.isMarkedAsRelevant) return false
        if (canEdit != other.canEdit) return false
        if (canHide != other.canHide) return false
        // List properties compare through List equals, which checks elements one by one in order,
        // not by identity.
        if (mentionsDetails != other.mentionsDetails) return false
        if (link != other.link) return false
        if (filesWithVideoAsFiles != other.filesWithVideoAsFiles) return false
        if (filesWithoutImagesAndVideoAsFiles != other.filesWithoutImagesAndVideoAsFiles) return false
        if (imagesWithImagesAsFiles != other.imagesWithImagesAsFiles) return false
        if (createdAt != other.createdAt) return false
        if (likesCount != other.likesCount) return false
        if (reactionInfo != other.reactionInfo) return false
        if (hasUserLiked != other.hasUserLiked) return false
        if (commentTranslationIsLoading != other.commentTranslationIsLoading) return false
        if (canShowMentions != other.canShowMentions) return false
        if (canBeTranslated != other.canBeTranslated) return false
        if (canBeReported != other.canBeReported) return false
        if (canBeMarkAsRelevant != other.canBeMarkAsRelevant) return false
        if (canReply != other.canReply) return false
        // isLastReply is the only var, and it takes part in both equality and the hash.
        // Reassigning it on an instance already stored as a key in a hashed set or map leaves that
        // entry unreachable by lookup.
        if (isLastReply != other.isLastReply) return false
        if (isSubComment != other.isSubComment) return false
        if (isLoading != other.isLoading) return false
        if (isEmojiReactionActivated != other.isEmojiReactionActivated) return false
        if (availableEmojiReaction != other.availableEmojiReaction) return false
        if (currentUserReaction != other.currentUserReaction) return false

        return true
    }

    /**
     * Each step multiplies the running value by 31 and adds the next property's hash. A null
     * property counts as 0, and Int overflow wraps silently. The properties are the same ones
     * equals compares, so equal instances always get the same hash.
     */
    override fun hashCode(): Int {
        var result = commentId.hashCode()
        // Example: if commentId hashes to 1 and text is null, result becomes 31 * 1 + 0 = 31 at
        // this step.
        result = 31 * result + (text?.hashCode() ?: 0)
        result = 31 * result + (translation?.hashCode() ?: 0)
        result = 31 * result + (author?.hashCode() ?: 0)
        result = 31 * result + (commentStatus?.hashCode() ?: 0)
        result = 31 * result + (commentParentStatus?.hashCode() ?: 0)
        // On the JVM, Boolean hashCode is 1231 for true and 1237 for false, so every flag shifts
        // the result whichever value it holds.
        result = 31 * result + isMarkedAsRelevant.hashCode()
        result = 31 * result + canEdit.hashCode()
        result = 31 * result + canHide.hashCode()
        result = 31 * result + (mentionsDetails?.hashCode() ?: 0)
        result = 31 * result + (link?.hashCode() ?: 0)
        result = 31 * result + (filesWithVideoAsFiles?.hashCode() ?: 0)
        result = 31 * result + (filesWithoutImagesAndVideoAsFiles?.hashCode() ?: 0)
        result = 31 * result + (imagesWithImagesAsFiles?.hashCode() ?: 0)
        result = 31 * result + (createdAt?.hashCode() ?: 0)
        result = 31 * result + (likesCount?.hashCode() ?: 0)
        result = 31 * result + (reactionInfo?.hashCode() ?: 0)
        result = 31 * result + hasUserLiked.hashCode()
        result = 31 * result + commentTranslationIsLoading.hashCode()
        result = 31 * result + canShowMentions.hashCode()
        result = 31 * result + canBeTranslated.hashCode()
        result = 31 * result + canBeReported.hashCode()
        result = 31 * result + canBeMarkAsRelevant.hashCode()
        result = 31 * result + canReply.hashCode()
        result = 31 * result + isLastReply.hashCode()
        result = 31 * result + isSubComment.hashCode()
        result = 31 * result + isLoading.hashCode()
        result = 31 * result + isEmojiReactionActivated.hashCode()
        // availableEmojiReaction is non-nullable, so it is hashed directly without the null
        // fallback to 0.
        result = 31 * result + availableEmojiReaction.hashCode()
        result = 31 * result + (currentUserReaction?.hashCode() ?: 0)
        return result
    }

    /**
     * Renders each property as name=value in declaration order, using each value's own toString.
     * Null values print as the text null.
     */
    override fun toString(): String =
        "UiComment(" +
            "commentId=$commentId, " +
            "text=$text, " +
            "translation=$translation, " +
            "author=$author, " +
            "commentStatus=$commentStatus, " +
            "commentParentStatus=$commentParentStatus, " +
            "isMarkedAsRelevant=$isMarkedAsRelevant, " +
            "canEdit=$canEdit, " +
            "canHide=$canHide, " +
            "mentionsDetails=$mentionsDetails, " +
            "link=$link, " +
            "filesWithVideoAsFiles=$filesWithVideoAsFiles, " +
            "filesWithoutImagesAndVideoAsFiles=$filesWithoutImagesAndVideoAsFiles, " +
            "imagesWithImagesAsFiles=$imagesWithImagesAsFiles, " +
            "createdAt=$createdAt, " +
            "likesCount=$likesCount, " +
            "reactionInfo=$reactionInfo, " +
            "hasUserLiked=$hasUserLiked, " +
            "commentTranslationIsLoading=$commentTranslationIsLoading, " +
            "canShowMentions=$canShowMentions, " +
            "canBeTranslated=$canBeTranslated, " +
            "canBeReported=$canBeReported, " +
            "canBeMarkAsRelevant=$canBeMarkAsRelevant, " +
            "canReply=$canReply, " +
            "isLastReply=$isLastReply, " +
            "isSubComment=$isSubComment, " +
            "isLoading=$isLoading, " +
            "isEmojiReactionActivated=$isEmojiReactionActivated, " +
            "availableEmojiReaction=$availableEmojiReaction, " +
            "currentUSerReaction=$currentUserReaction" +
            ")"
}
