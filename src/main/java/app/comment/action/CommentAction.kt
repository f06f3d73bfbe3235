/*
 * Declares the commands a comment item can emit as one sealed hierarchy under
 * ContentDetailsCommand, so they flow with the other content-detail commands. Most variants carry
 * the commentId they act on. The ErrorHandled variants pair by name with the Like, Hide, Translate
 * and MarkAsRelevant click variants.
 */
package app.comment.action

import app.documents3.LocalizedDocument
import app.reaction.Reaction
import user.UserSimple

sealed class CommentAction : ContentDetailsCommand() {
    /**
     * Has no fields, so a single object serves every use.
     */
    object Empty : CommentAction()
    data class OnEmojiReactionClicked(val commentId: String, val reaction: Reaction, val forceAdd: Boolean) : CommentAction()

    data class OnInfoLikeClicked(val commentId: String) : CommentAction()

    data class OnLikeClicked(val commentId: String, val isChecked: Boolean) : CommentAction()

    data class OnLikeErrorHandled(val commentId: String) : CommentAction()

    data class OnHideClicked(val commentId: String) : CommentAction()

    data class OnHideErrorHandled(val commentId: String) : CommentAction()

    data class OnTranslateClicked(val commentId: String) : CommentAction()

    data class OnTranslationErrorHandled(val commentId: String) : CommentAction()

    data class OnSeeOriginalClicked(val commentId: String) : CommentAction()

    data class OnReportCommentClicked(val commentId: String) : CommentAction()

    data class OnReplyClicked(val commentId: String) : CommentAction()

    data class OnEditClicked(val commentId: String) : CommentAction()

    data class OnMarkAsRelevantClicked(val commentId: String) : CommentAction()

    data class OnMarkAsRelevantErrorHandled(val commentId: String) : CommentAction()

    data class OnMoreClicked(val commentId: String) : CommentAction()

    /**
     * Although nested here, it extends ContentDetailsCommand directly and is not a CommentAction.
     * An exhaustive when over CommentAction therefore does not cover it.
     */
    data class OnInfoLikeHandled(val commentId: String) : ContentDetailsCommand()

    /**
     * Keyed by userId rather than commentId, so the comment containing the mention is not
     * recorded.
     */
    data class OnMentionClicked(val userId: String) : CommentAction()

    data class OnImageClicked(val commentId: String, val image: LocalizedDocument.FileDocument) : CommentAction()

    /**
     * This is also a plain ContentDetailsCommand. It carries the whole UserSimple instead of an
     * id.
     */
    data class OnUserClicked(val user: UserSimple) : ContentDetailsCommand()

    data class OnLinkClicked(val commentId: String, val url: String) : CommentAction()
}
