/*
 * Renders a list of UiComment items with ListAdapter and picks a holder by view type: type 0 gets
 * the standard CommentView layout and type 1 gets the compact one used for sub-comments. All
 * holders share one image RecycledViewPool and the same providers. Each bind copies the adapter's
 * current listener into the holder before handing it the item.
 */
package com.calvinor.android.features.comment.widget

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import commentlist.CommentItemListener
import ui.comment.UiComment
import coil.ImageLoader
import app.helpers.DateTimeFormatProvider
import app.helpers.LanguageProvider
import app.links.TimeProvider
import app.result3.UserNameFormatter

class CommentAdapter(
    private val isLegacy: Boolean,
    private val dateTimeFormatProvider: DateTimeFormatProvider,
    private val languageProvider: LanguageProvider,
    private val imageLoader: ImageLoader,
    private val timeProvider: TimeProvider,
    private val userImageUrlBuilder: UserNameFormatter
) : ListAdapter<UiComment, BaseCommentViewHolder>(uiCommentDiffCallback) {

    /**
     * One pool per adapter, passed to every holder it creates, so image views can be reused across
     * comment rows.
     */
    private val imagesRecycledViewPool = RecyclerView.RecycledViewPool()

    var listener: CommentItemListener? = null

    override fun onBindViewHolder(holder: BaseCommentViewHolder, position: Int) {
        // Reassigned on every bind, so a listener set on the adapter after holders exist reaches
        // them once they are rebound.
        holder.listener = listener
        holder.bindCommentItem(getItem(position))
    }

    override fun onBindViewHolder(holder: BaseCommentViewHolder, position: Int, payloads: MutableList<Any>) {
        // Payloads are ignored, so a partial update rebinds the full item.
        onBindViewHolder(holder = holder, position = position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseCommentViewHolder {
        return when (viewType) {
            0 -> {
                BaseCommentViewHolder.Factory.create(
                    parent,
                    dateTimeFormatProvider,
                    imagesRecycledViewPool,
                    languageProvider,
                    imageLoader,
                    timeProvider,
                    userImageUrlBuilder
                )
            }
            1 -> {
                CommentViewHolder.Factory.create(
                    parent,
                    dateTimeFormatProvider,
                    imagesRecycledViewPool,
                    languageProvider,
                    imageLoader,
                    timeProvider,
                    userImageUrlBuilder
                )
            }
            else -> {
                // getItemViewType returns only 0 or 1, so this branch is reached only if that
                // mapping and this switch stop matching.
                throw IllegalArgumentException("ViewType $viewType is not handled")
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // For example, a sub-comment yields type 1 when isLegacy is false and type 0 when it is
        // true; a top-level comment yields type 0 either way.
        val commentItem = getItem(position)
        // Replies get their own view type unless the adapter runs in legacy mode
        return if (!isLegacy && commentItem.isSubComment) { 1 } else { 0 }
    }
}
