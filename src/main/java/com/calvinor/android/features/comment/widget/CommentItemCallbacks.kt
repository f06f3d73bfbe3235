/*
 * Tells RecyclerView's DiffUtil how UiComment rows change: identity is the comment id, equality is
 * a field-by-field check, and a changed row's payload is simply the new UiComment.
 */
package com.calvinor.android.features.comment.widget

import androidx.recyclerview.widget.DiffUtil
import ui.comment.UiComment

internal val uiCommentDiffCallback = object : DiffUtil.ItemCallback<UiComment>() {
    override fun areItemsTheSame(
        oldItem: UiComment,
        newItem: UiComment,
    ): Boolean {
        // Rows with the same commentId are treated as one item, so an edit to any other field
        // shows up as a change rather than a remove plus an insert.
        return oldItem.commentId == newItem.commentId
    }

    override fun areContentsTheSame(
        oldItem: UiComment,
        newItem: UiComment,
    ): Boolean {
        // Text is compared through toString, so two texts with the same characters count as equal
        // even if their own equals would differ; every listed field must match for the row to be
        // left untouched.
        return oldItem.commentId == newItem.commentId &&
            oldItem.text.toString() == newItem.text.toString() &&
            oldItem.author == newItem.author &&
            oldItem.commentStatus == newItem.commentStatus &&
            oldItem.commentParentStatus == newItem.commentParentStatus &&
            oldItem.isMarkedAsRelevant == newItem.isMarkedAsRelevant &&
            oldItem.canEdit == newItem.canEdit &&
            oldItem.canHide == newItem.canHide &&
            oldItem.mentionsDetails == newItem.mentionsDetails &&
            oldItem.link == newItem.link &&
            oldItem.filesWithVideoAsFiles == newItem.filesWithVideoAsFiles &&
            oldItem.filesWithoutImagesAndVideoAsFiles == newItem.filesWithoutImagesAndVideoAsFiles &&
            oldItem.imagesWithImagesAsFiles == newItem.imagesWithImagesAsFiles &&
            oldItem.createdAt == newItem.createdAt &&
            oldItem.likesCount == newItem.likesCount &&
            oldItem.hasUserLiked == newItem.hasUserLiked &&
            oldItem.translation == newItem.translation &&
            oldItem.canShowMentions == newItem.canShowMentions &&
            oldItem.canBeTranslated == newItem.canBeTranslated &&
            oldItem.canBeMarkAsRelevant == newItem.canBeMarkAsRelevant &&
            oldItem.isLastReply == newItem.isLastReply &&
            oldItem.canReply == newItem.canReply &&
            oldItem.isSubComment == newItem.isSubComment &&
            oldItem.isLoading == newItem.isLoading &&
            oldItem.currentUserReaction == newItem.currentUserReaction
    }

    // Hands the whole new item to the adapter as the payload.
    override fun getChangePayload(
        oldItem: UiComment,
        newItem: UiComment,
    ): UiComment = newItem
}
