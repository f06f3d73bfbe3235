/*
 * Holds one comment row for a RecyclerView: the item view must be a CommentView, which the holder
 * sets up once with formatting, image and time providers and then refills with a UiComment on each
 * bind. Clicks raised inside the view go through a single CommentListener object created at
 * construction. That object forwards each event to whatever CommentItemListener is set at the
 * moment of the click, so the listener can be assigned or replaced after construction. The Factory
 * inflates the standard layout, while subclasses pass other layouts through the protected
 * constructor.
 */
package com.calvinor.android.features.comment.widget

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.widget.BaseViewHolder
import commentlist.CommentItemListener
import comment.ui.CommentListener
import ui.comment.UiComment
import app.documents3.LocalizedDocument
import coil.ImageLoader
import app.helpers.DateTimeFormatProvider
import app.helpers.LanguageProvider
import app.reaction.Reaction
import app.links.TimeProvider
import app.result3.UserNameFormatter
import user.UserSimple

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
     * Read on every click rather than handed to the view; while it is null, each forwarded event
     * is silently dropped.
     */
    var listener: CommentItemListener? = null

    /**
     * The cast throws ClassCastException if the constructor receives any view that is not a
     * CommentView or a subclass of it.
     */
    private val commentView: CommentView = itemView as CommentView

    init {
        // Providers are bound once per holder, before any item is bound, so a recycled holder
        // reuses them for every later item.
        commentView.bindProviders(
            languageProvider,
            dateTimeFormatProvider,
            imageLoader,
            imagesRecycledViewPool,
            timeProvider,
            userImageUrlBuilder,
            true
        )

        // Each callback maps one CommentView event to the CommentItemListener method of the same
        // name, using a safe call on the current listener.
        commentView.onCommentClickListener = object : CommentListener {
            override fun onMentionClick(userId: String) {
                listener?.onMentionClick(userId = userId)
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

            override fun onSeeOriginalClick(commentId: String) {
                listener?.onSeeOriginalClick(commentId = commentId)
            }

            override fun onLikeClick(commentId: String, isLiked: Boolean) {
                listener?.onLikeClick(commentId = commentId, isLiked = isLiked)
            }

            override fun onFileClick(commentId: String, file: LocalizedDocument.FileDocument) {
                listener?.onFileClick(commentId = commentId, file = file)
            }

            override fun onImageClick(commentId: String, image: LocalizedDocument.FileDocument) {
                listener?.onImageClick(commentId = commentId, image = image)
            }

            override fun onLikesClick(commentId: String) {
                listener?.onLikesClick(commentId = commentId)
            }

            override fun onReactionChanged(commentId: String, reaction: Reaction, selected: Boolean) {
                listener?.onReactionChanged(commentId = commentId, reaction = reaction, selected = selected)
            }
        }
    }

    /**
     * Assigning the property hands the whole item to the view for rendering; the holder itself
     * keeps no reference to the item.
     */
    fun bindCommentItem(commentItem: UiComment) {
        commentView.commentItem = commentItem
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
            // The inflated view becomes itemView, which the constructor then casts back to
            // CommentView.
            val view = CommentView.inflateIn(parent)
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
