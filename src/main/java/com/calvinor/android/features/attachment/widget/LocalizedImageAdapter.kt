/*
 * Feeds a RecyclerView with document images and diffs each new list through AsyncListDiffer, which
 * sends the resulting changes back to this adapter. Every holder reports clicks to one shared
 * itemListener. That listener passes them to whatever ItemActionListener is set at click time, so
 * changing the listener needs no rebind. Two adapter-wide flags shape the rows: editMode, read
 * when a holder is created through the view type, and hidden, applied on every bind. A change to
 * either flag calls notifyDataSetChanged.
 */
package com.calvinor.android.features.attachment.widget

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.documents3.LocalizedDocument
import app.helpers.LanguageProvider
import coil.ImageLoader as h_2

/**
 * Adapter for the attachment list.
 *
 */
class LocalizedImageAdapter(
    private val languageProvider: LanguageProvider,
    private val imageLoader: h_2,
) : RecyclerView.Adapter<DocumentImageViewHolder>() {

    interface ItemActionListener {

        fun onItemClick(view: View, localizedImage: LocalizedDocument.FileDocument)

        fun onActionClick(view: View, localizedImage: LocalizedDocument.FileDocument)
    }

    private var actionListener: ItemActionListener? = null

    private val differ = AsyncListDiffer(
        AdapterListUpdateCallback(this),
        AsyncDifferConfig.Builder(ImageDiffCallback())
            .build()
    )

    private val itemListener = object : DocumentImageViewHolder.ItemClickListener {

        override fun onItemClick(view: View, image: LocalizedDocument.FileDocument) {
            actionListener?.onItemClick(view, image)
        }

        override fun onActionClick(view: View, image: LocalizedDocument.FileDocument) {
            actionListener?.onActionClick(view, image)
        }
    }

    init {
        // Stable ids come from getItemId, which hashes the document UUID.
        setHasStableIds(true)
    }

    override fun onBindViewHolder(viewHolder: DocumentImageViewHolder, position: Int) {
        val item = getItem(position)
        // Hidden state and listener are applied on every bind because a recycled holder may still
        // carry another row's values.
        viewHolder.setHidden(value = hidden)
        viewHolder.setItemClickListener(itemListener)
        viewHolder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocumentImageViewHolder {
        val holder = DocumentImageViewHolder.create(parent)
        // Edit mode is read only when a holder is created; the view type follows the mode, so a
        // change of mode in submitList brings new holders.
        holder.initialize(languageProvider = languageProvider, imageLoader = imageLoader, isEditMode = editMode)
        return holder
    }

    fun getItem(position: Int): LocalizedDocument.FileDocument {
        // Reads the differ's current list, which changes only when a submitted diff is committed,
        // so positions match what the adapter was last told.
        return differ.currentList[position]
    }

    fun getActionListener(): ItemActionListener? = actionListener

    /**
     * All rows share one type per mode, 0 while viewing and 1 while editing, so a holder made
     * under one mode is not reused under the other.
     */
    override fun getItemViewType(position: Int): Int = if (editMode) 1 else 0

    private var editMode = false
    private var hidden = false

    fun setHidden(value: Boolean) {
        if (hidden == value) {
            return
        }
        hidden = value
        // A full refresh is used because hidden affects every row while the items stay the same.
        notifyDataSetChanged()
    }

    fun submitList(
        localizedDocumentImages: List<LocalizedDocument.FileDocument>,
        editMode: Boolean,
        commitCallback: Runnable
    ) {
        val modeChanged = this.editMode != editMode
        this.editMode = editMode
        if (modeChanged) {
            // For example, going from false to true makes every row report type 1, so the rows are
            // recreated with the action button visible.
            notifyDataSetChanged()
        }
        // The differ runs commitCallback once the new list has been committed.
        differ.submitList(localizedDocumentImages, commitCallback)
    }

    fun setActionListener(actionListener: ItemActionListener?) {
        this.actionListener = actionListener
    }

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    override fun getItemId(position: Int): Long {
        return getItem(position).uuid.hashCode().toLong()
    }

    private class ImageDiffCallback : DiffUtil.ItemCallback<LocalizedDocument.FileDocument>() {

        // Items match when their UUIDs match
        override fun areItemsTheSame(
            oldItem: LocalizedDocument.FileDocument,
            newItem: LocalizedDocument.FileDocument
        ): Boolean {
            return oldItem.uuid == newItem.uuid
        }

        // Contents match when the preview URLs of the files and cropped files match
        override fun areContentsTheSame(
            oldItem: LocalizedDocument.FileDocument,
            newItem: LocalizedDocument.FileDocument
        ): Boolean {
            // Preview URLs are compared in map iteration order. The cropped lists count as equal
            // when both are null, and as different when only one side is null.
            return oldItem.documentFiles.values.map { file -> file.previewUrl } == newItem.documentFiles.values.map { file -> file.previewUrl } &&
                    oldItem.croppedDocumentFiles?.values?.map { file -> file.previewUrl } == newItem.croppedDocumentFiles?.values?.map { file -> file.previewUrl }
        }
    }
}
