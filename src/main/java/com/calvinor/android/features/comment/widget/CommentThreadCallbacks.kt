/*
 * DiffUtil callback for CommentListAdapter's CommentItem rows: contents are equal only when ==
 * holds for the two items, and a change's payload is the new CommentItem, which that adapter's
 * payload bind ignores.
 */
package com.calvinor.android.features.comment.widget

import androidx.recyclerview.widget.DiffUtil
import comment.ui.CommentItem

internal val commentItemDiffCallback = object : DiffUtil.ItemCallback<CommentItem>() {
    override fun areContentsTheSame(
        oldItem: CommentItem,
        newItem: CommentItem,
    ): Boolean {
        return oldItem == newItem
    }

    override fun areItemsTheSame(
        oldItem: CommentItem,
        newItem: CommentItem,
    ): Boolean {
        return oldItem.comment.filesWithVideoAsFiles == newItem.comment.filesWithVideoAsFiles
    }

    override fun getChangePayload(oldItem: CommentItem, newItem: CommentItem): CommentItem = newItem
}
