/*
 * RecyclerView adapter that shows a list of CommentItem rows, diffed with commentItemDiffCallback,
 * and picks one of two legacy holder types from each item's comment.isSubComment flag.
 * onCreateViewHolder builds holders from the injected providers and one shared view pool, and each
 * bind first hands the holder the current action listener, then the item.
 */
package com.calvinor.android.features.comment.widget

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.helpers.DateTimeFormatProvider
import app.helpers.LanguageProvider
import app.links.TimeProvider
import o9.h_2
import comment.ui.CommentActions
import comment.ui.CommentItem
import app.result3.UserNameFormatter

class CommentListAdapter(
    private val dateTimeFormatProvider: DateTimeFormatProvider,
    private val languageProvider: LanguageProvider,
    private val imageLoader: h_2,
    private val timeProvider: TimeProvider,
    private val userImageUrlBuilder: UserNameFormatter,
) : ListAdapter<CommentItem, BaseLegacyCommentViewHolder>(commentItemDiffCallback) {

    /**
     * One pool for the whole adapter, passed into every holder either factory builds.
     */
    private val recycledViewPool = RecyclerView.RecycledViewPool()
    private var actionListener: CommentActions? = null

    override fun onBindViewHolder(
        holder: BaseLegacyCommentViewHolder,
        position: Int,
    ) {
        // The listener is set again on every bind, so a listener set later reaches a holder only
        // when that holder is bound again; it may also be null.
        holder.setListener(actionListener)
        holder.bindCommentItem(getItem(position))
    }

    override fun onBindViewHolder(
        holder: BaseLegacyCommentViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        // Payloads are ignored: a partial update rebinds the full item.
        onBindViewHolder(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseLegacyCommentViewHolder {
        return when (viewType) {
            VIEW_TYPE_LEGACY_COMMENT -> BaseLegacyCommentViewHolder.FACTORY.create(
                parent = parent,
                dateTimeFormatProvider = dateTimeFormatProvider,
                recycledViewPool = recycledViewPool,
                languageProvider = languageProvider,
                imageLoader = imageLoader,
                timeProvider = timeProvider,
                userImageUrlBuilder = userImageUrlBuilder,
            )
            VIEW_TYPE_LEGACY_SUB_COMMENT -> LegacyCommentViewHolder.FACTORY2.create(
                parent = parent,
                dateTimeFormatProvider = dateTimeFormatProvider,
                recycledViewPool = recycledViewPool,
                languageProvider = languageProvider,
                imageLoader = imageLoader,
                timeProvider = timeProvider,
                userImageUrlBuilder = userImageUrlBuilder,
            )
            else -> throw IllegalArgumentException("ViewType $viewType is not handled")
        }
    }

    fun setActionListener(commentActions: CommentActions?) {
        this.actionListener = commentActions
    }

    override fun getItemViewType(position: Int): Int {
        val commentItem = getItem(position)
        // Sub-comments map to type 1 and top-level comments to type 0; onCreateViewHolder turns
        // these into FACTORY2 and FACTORY holders respectively.
        return when (commentItem.comment.isSubComment) {
            true -> VIEW_TYPE_LEGACY_SUB_COMMENT
            false -> VIEW_TYPE_LEGACY_COMMENT
        }
    }

    private companion object {
        const val VIEW_TYPE_LEGACY_COMMENT = 0
        const val VIEW_TYPE_LEGACY_SUB_COMMENT = 1
    }
}
