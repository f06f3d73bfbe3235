/*
 * The list, the removable flag and the remove listener live in the adapter, and every bind copies
 * all of them, plus the image loader, into the row view. Changing any of them rebinds every row.
 */
package com.calvinor.android.features.chat.widget

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import chat.ChatFile
import coil.ImageLoader

/**
 * The images attached to the message being written, in a row; while they can be removed, each
 * one's remove button reports it to the listener.
 */
class AttachmentItemsAdapter(
    private val imageLoader: ImageLoader,
) : RecyclerView.Adapter<AttachmentItemsAdapter.ImageViewHolder>() {

    /**
     * The whole list is replaced by submitItems, with no diffing.
     */
    private var items: List<ChatFile> = emptyList()
    private var removable = true
    private var removeListener: AttachmentImageView.ClickListener? = null

    fun setOnRemoveListener(listener: AttachmentImageView.ClickListener) {
        removeListener = listener
    }

    fun submitItems(items: List<ChatFile>) {
        this.items = items
        notifyDataSetChanged()
    }

    fun setRemovable(removable: Boolean) {
        // An unchanged value skips the full rebind.
        if (this.removable == removable) return
        this.removable = removable
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder =
        ImageViewHolder(AttachmentImageView.inflate(LayoutInflater.from(parent.context), parent))

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        // Every property is set on each bind, so a recycled view never keeps state from another
        // row or an older setting.
        holder.view.setImageLoader(imageLoader)
        holder.view.isEnabled = removable
        holder.view.listener = removeListener
        holder.view.bindFile(items[position])
    }

    class ImageViewHolder(val view: AttachmentImageView) : RecyclerView.ViewHolder(view)
}
