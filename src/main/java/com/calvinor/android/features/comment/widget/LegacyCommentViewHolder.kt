/*
 * Subclass of BaseLegacyCommentViewHolder whose only difference is the reply layout produced by
 * CommentViewLegacy.createReply. The private constructor leaves the Factory as the only way to
 * build it. Provider injection, event adaptation, including the dropped user, author and image
 * clicks, and item binding are all inherited unchanged from the base class.
 */
package com.calvinor.android.features.comment.widget

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import imageloading.ImageLoader
import app.helpers.DateTimeFormatProvider
import app.helpers.LanguageProvider
import app.links.TimeProvider
import app.result3.UserNameFormatter

class LegacyCommentViewHolder private constructor(
    itemView: View,
    dateTimeFormatProvider: DateTimeFormatProvider,
    imagesRecycledViewPool: RecyclerView.RecycledViewPool,
    languageProvider: LanguageProvider,
    imageLoader: ImageLoader,
    timeProvider: TimeProvider,
    userImageUrlBuilder: UserNameFormatter
) : BaseLegacyCommentViewHolder(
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
        ): LegacyCommentViewHolder {
            // The reply view must be a CommentViewLegacy, because the base constructor casts
            // itemView to that type and throws ClassCastException otherwise.
            val view = CommentViewLegacy.createReply(parent)
            return LegacyCommentViewHolder(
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
