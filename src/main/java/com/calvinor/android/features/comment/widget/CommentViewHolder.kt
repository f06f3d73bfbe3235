/*
 * Subclass of BaseCommentViewHolder that differs only in its layout: its Factory inflates the
 * compact CommentView variant. The private constructor makes create the only way to build one. All
 * click forwarding and binding are inherited unchanged from the base class, and CommentAdapter
 * creates this holder for view type 1, which it assigns to sub-comments.
 */
package com.calvinor.android.features.comment.widget

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coil.ImageLoader
import app.helpers.DateTimeFormatProvider
import app.helpers.LanguageProvider
import app.links.TimeProvider
import app.result3.UserNameFormatter

class CommentViewHolder private constructor(
    itemView: View,
    dateTimeFormatProvider: DateTimeFormatProvider,
    imagesRecycledViewPool: RecyclerView.RecycledViewPool,
    languageProvider: LanguageProvider,
    imageLoader: ImageLoader,
    timeProvider: TimeProvider,
    userImageUrlBuilder: UserNameFormatter
) : BaseCommentViewHolder(
    itemView,
    dateTimeFormatProvider,
    imagesRecycledViewPool,
    languageProvider,
    imageLoader,
    timeProvider,
    userImageUrlBuilder
) {

    companion object Factory {

        fun create(
            parent: ViewGroup,
            dateTimeFormatProvider: DateTimeFormatProvider,
            imagesRecycledViewPool: RecyclerView.RecycledViewPool,
            languageProvider: LanguageProvider,
            imageLoader: ImageLoader,
            timeProvider: TimeProvider,
            userImageUrlBuilder: UserNameFormatter
        ): CommentViewHolder {
            // The compact view must still be a CommentView, because the base constructor casts
            // itemView to that type and throws otherwise.
            val view = CommentView.inflateCompactIn(parent)
            return CommentViewHolder(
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
