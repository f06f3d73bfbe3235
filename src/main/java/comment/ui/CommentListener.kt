package comment.ui

import app.documents3.LocalizedDocument.FileDocument
import app.reaction.Reaction
import user.UserSimple

/**
 * The clicks of a comment row (`features.comment.widget.CommentView`), each with the comment's id;
 * a toggle (like, reaction) passes the state asked for.
 */
interface CommentListener {

    fun onMentionClick(userId: String)

    fun onReactionChanged(commentId: String, reaction: Reaction, selected: Boolean)

    fun onLikeClick(commentId: String, isLiked: Boolean)

    fun onReplyClick(commentId: String)

    fun onSeeOriginalClick(commentId: String)

    fun onAuthorClick(author: UserSimple)

    fun onLikesClick(commentId: String)

    fun onLinkClick(commentId: String, url: String)

    fun onMoreActionsClick(commentId: String)

    fun onFileClick(commentId: String, file: FileDocument)

    fun onImageClick(commentId: String, image: FileDocument)
}
