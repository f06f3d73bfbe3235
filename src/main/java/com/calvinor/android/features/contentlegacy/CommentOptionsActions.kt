/*
 * Maps each option picked in the comment options sheet to a view-model or listener call on the
 * host fragment, always for the one comment given here.
 */
package com.calvinor.android.features.contentlegacy

import comment.CommentItem
import com.calvinor.android.features.comment.screen.comment.CommentOptionsBottomSheetFragment
import content.CommentAction
import app.content.model.ReportAction

class CommentOptionsActions(private val fragment: ContentDetailsNativeFragment, private val comment: CommentItem) : CommentOptionsBottomSheetFragment.CommentOptionsListener {

    override fun canBeEdited() {
        // The like value passed is the inverse of the comment's hidden flag.
        fragment.getViewModelFromFragment().setCommentLike(comment.id, comment.isHidden.not())
    }

    override fun canBeHidden() {
        // Nothing is tracked when listener is null, and contentData and its content must be
        // non-null or the !! throws.
        fragment.listener?.trackContentEvent(contentId = fragment.getContentIdString(), instanceId = fragment.contentData!!.content!!.instanceId, parentCommentId = comment.parentId, commentId = comment.id)
    }

    override fun canBeMarkedAsRelevant() {
        fragment.getViewModelFromFragment()
            .handleReactionCommand(ReportAction.OnReportCommentTapped(comment.id))
    }

    override fun canBeReported() {
        // The first locale from the language provider is the target language of the translation.
        val prefLang = fragment.languageProvider.currentLocale.first()
        fragment.getViewModelFromFragment().handleCommentCommand(CommentAction.TranslateComment(comment.id, prefLang))
    }

    override fun isHidden() {
        // Sends the inverse of the comment's hidden flag as the new visibility.
        fragment.getViewModelFromFragment().setCommentVisibility(comment.id, fragment.getContentIdString(), comment.isHidden.not())
    }
}
