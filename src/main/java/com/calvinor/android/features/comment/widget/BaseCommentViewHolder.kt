package com.calvinor.android.features.comment.widget

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.widget.BaseViewHolder
import commentlist.CommentItemListener
import comment.ui.CommentListener
import ui.comment.UiComment
import app.documents3.LocalizedDocument
import imageloading.ImageLoader
import app.helpers.DateTimeFormatProvider
import app.helpers.LanguageProvider
import app.reaction.Reaction2
import app.links.TimeProvider
import app.result3.UserNameFormatter
import ui.user.UserSimple

open class BaseCommentViewHolder protected constructor(
    itemView: View,
    dateTimeFormatProvider: DateTimeFormatProvider,
    imagesRecycledViewPool: RecyclerView.RecycledViewPool,
    languageProvider: LanguageProvider,
    imageLoader: ImageLoader,
    timeProvider: TimeProvider,
    userImageUrlBuilder: UserNameFormatter
) : BaseViewHolder(itemView) {

    /**
     * Read at click time by the forwarder below, so the adapter can reassign it on every bind;
     * while null, clicks are dropped.
     */
    var listener: CommentItemListener? = null

    /**
     * The cast throws ClassCastException if a factory passes any view that is not a CommentView.
     */
    private val commentView: CommentView = itemView as CommentView

    init {
        // Providers are bound once per holder rather than per item.
        commentView.bindProviders(
            languageProvider,
            dateTimeFormatProvider,
            imageLoader,
            imagesRecycledViewPool,
            timeProvider,
            userImageUrlBuilder,
            true
        )

        // Each callback forwards to whatever listener is current when the click happens, without
        // filtering.
        commentView.setOnCommentClickListener(object : CommentListener {
            override fun onCommentClick(commentId: String) {
                listener?.onCommentClick(commentId = commentId)
            }

            override fun onMoreActionsClick(commentId: String) {
                listener?.onMoreActionsClick(commentId = commentId)
            }

            override fun onLinkClick(commentId: String, url: String) {
                listener?.onLinkClick(commentId, url)
            }

            override fun onReplyClick(commentId: String) {
                listener?.onReplyClick(commentId = commentId)
            }

            override fun onAuthorClick(author: UserSimple) {
                listener?.onAuthorClick(author = author)
            }

            override fun onUserClick(userId: String) {
                listener?.onUserClick(userId = userId)
            }

            override fun onToggle(commentId: String, enabled: Boolean) {
                listener?.onToggle(commentId = commentId, enabled = enabled)
            }

            override fun onFileClick(commentId: String, file: LocalizedDocument.FileDocument) {
                listener?.onFileClick(commentId = commentId, file = file)
            }

            override fun onImageClick(commentId: String, image: LocalizedDocument.FileDocument) {
                listener?.onImageClick(commentId = commentId, image = image)
            }

            override fun onCommentLongClick(commentId: String) {
                listener?.onCommentLongClick(commentId = commentId)
            }

            override fun onReactionClick(commentId: String, reaction: Reaction2, enabled: Boolean) {
                listener?.onReactionClick(commentId = commentId, reaction = reaction, enabled = enabled)
            }
        })
    }

    fun bindCommentItem(commentItem: UiComment) {
        commentView.setCommentItem(commentItem = commentItem)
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
        ): BaseCommentViewHolder {
            val view = CommentView.create(parent)
            return BaseCommentViewHolder(
                itemView = view,
                dateTimeFormatProvider = dateTimeFormatProvider,
                imagesRecycledViewPool = imagesRecycledViewPool,
                languageProvider = languageProvider,
                imageLoader = imageLoader,
                timeProvider = timeProvider,
                userImageUrlBuilder = userImageUrlBuilder
            )
        }
    }
}
