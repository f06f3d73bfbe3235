/*
 * Legacy counterpart of the comment row holder: it wraps a CommentViewLegacy, injects its
 * providers once, and adapts LegacyCommentListener events into CommentActions calls on the current
 * commentListener. Most events pass straight through. Three are filtered or reshaped: user clicks
 * without a comment, author clicks on a comment that has no author, and image clicks whose
 * document yields no preview URL are dropped. Binding only hands a CommentItem to the view. The
 * Factory builds the standard legacy layout, and subclasses supply other layouts through the
 * protected constructor.
 */
package com.calvinor.android.features.comment.widget

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.widget.BaseViewHolder
import comment.ui.CommentActions
import commentlist.CommentItem
import commentlist.LegacyCommentListener
import commentmodel.Comment
import app.documents3.LocalizedDocument
import imageloading.ImageLoader
import app.helpers.DateTimeFormatProvider
import app.helpers.LanguageProvider
import app.links.TimeProvider
import app.result3.UserNameFormatter

open class BaseLegacyCommentViewHolder protected constructor(
    itemView: View,
    dateTimeFormatProvider: DateTimeFormatProvider,
    imagesRecycledViewPool: RecyclerView.RecycledViewPool,
    languageProvider: LanguageProvider,
    imageLoader: ImageLoader,
    timeProvider: TimeProvider,
    userImageUrlBuilder: UserNameFormatter
) : BaseViewHolder(itemView) {

    /**
     * Nullable and read when each event arrives, so it may be set after construction; while it is
     * null, events are discarded.
     */
    var commentListener: CommentActions? = null

    /**
     * The cast throws ClassCastException if itemView is not a CommentViewLegacy.
     */
    private val commentView: CommentViewLegacy = itemView as CommentViewLegacy

    init {

        commentView.setDependencies(
            languageProvider,
            dateTimeFormatProvider,
            imageLoader,
            imagesRecycledViewPool,
            timeProvider,
            userImageUrlBuilder
        )

        val listener = object : LegacyCommentListener {
            override fun onCommentClick(commentId: String) {
                commentListener?.onCommentClick(commentId)
            }

            override fun onMoreActionsClick(comment: Comment, view: View) {
                commentListener?.onMoreActionsClick(comment, view)
            }

            override fun onLinkClick(comment: Comment, url: String, view: View) {
                commentListener?.onLinkClick(comment, url, view)
            }

            override fun onCommentItemClick(commentItem: CommentItem, view: View) {
                commentListener?.onCommentItemClick(commentItem, view)
            }

            override fun onUserClick(comment: Comment?, userId: String, view: View) {
                // This callback allows a null comment, but CommentActions needs one, so a click
                // without a comment is dropped.
                comment?.let { commentListener?.onUserClick(it, userId, view) }
            }

            override fun onFileClick(comment: Comment, file: LocalizedDocument.FileDocument, view: View) {
                commentListener?.onFileClick(comment, file, view)
            }

            override fun onImageClick(comment: Comment, image: LocalizedDocument.FileDocument, view: View) {
                // The image document is resolved through the constructor's languageProvider and
                // only its preview URL is forwarded. If findDocumentFile returns null or the found
                // file has no previewUrl, no call is made.
                image.findDocumentFile(languageProvider)?.previewUrl?.let { previewUrl ->
                    commentListener?.onImageClick(comment, previewUrl, view)
                }
            }

            override fun onAuthorClick(comment: Comment, view: View) {
                // The author is passed as a separate non-null argument, so a comment whose author
                // is null produces no call.
                comment.author?.let { commentListener?.onAuthorClick(comment, it, view) }
            }

            override fun onCommentLongClick(comment: Comment, view: View) {
                commentListener?.onCommentLongClick(comment, view)
            }

            override fun onToggle(comment: Comment, enabled: Boolean, view: View) {
                commentListener?.onToggle(comment, enabled, view)
            }
        }
        // Registered once; later changes to commentListener need no re-registration because the
        // adapter object looks it up on each event.
        commentView.setOnCommentClickListener(listener)
    }

    fun bindCommentItem(commentItem: CommentItem) {
        commentView.setCommentItem(commentItem)
    }

    companion object Factory {

        fun create(
            parent: ViewGroup,
            dateTimeFormatProvider: DateTimeFormatProvider,
            imagesRecycledViewPool: RecyclerView.RecycledViewPool,
            languageProvider: LanguageProvider,
            imageLoader: ImageLoader,
            timeProvider: TimeProvider,
            userImageUrlBuilder: UserNameFormatter
        ): BaseLegacyCommentViewHolder {
            // Becomes itemView for the protected constructor, which casts it back to
            // CommentViewLegacy.
            val view = CommentViewLegacy.create(parent)
            return BaseLegacyCommentViewHolder(
                view,
                dateTimeFormatProvider,
                imagesRecycledViewPool,
                languageProvider,
                imageLoader,
                timeProvider,
                userImageUrlBuilder
            )
        }
    }
}
