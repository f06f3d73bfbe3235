/*
 * Lays out one VideoFileView per bound FileDocument in a vertical column, recreating every child
 * on each bind or itemCanBeDeleted assignment. Each child copies the list's language provider,
 * enabled state, hidden flag and delete permission. Its click and delete events are forwarded to
 * onClickListener and onDeleteClickListener. An empty list removes all children and collapses the
 * view to GONE. setLanguageProvider must be called before a non-empty list is bound, because
 * rebuildItems reads it.
 */
package com.calvinor.android.features.attachment.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.children
import com.calvinor.android.widget.Bindable
import app.documents3.LocalizedDocument.FileDocument
import app.helpers.LanguageProvider
import kotlin.properties.Delegates
import app.di3.IntegerIds
import app.di3.StyleableAttrs

class VideoFilesListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr),
    Bindable<List<FileDocument>> {

    /**
     * Listens for clicks on the document item.
     */
    interface ItemClickListener {

        fun onItemClick(view: VideoFileView, item: FileDocument)
    }

    /**
     * Propagates only on an actual change: file items receive the hidden value, and any other
     * child gets its inverse as the enabled state. Items built later copy the current value in
     * rebuildItems.
     */
    var isHidden: Boolean = false
        set(value) {
            if (field != value) {
                children.forEach {
                    if (it is VideoFileView) {
                        it.hidden = value
                    } else {
                        it.isEnabled = !value
                    }
                }
            }
            field = value
        }

    private lateinit var languageProvider: LanguageProvider

    /**
     * The listener for clicks on the [VideoFileView] items.
     */
    var onClickListener: ItemClickListener? = null

    /**
     * The listener for document delete click event.
     */
    var onDeleteClickListener: ItemDeleteListener? = null

    /**
     * Fires on every assignment, including the one in init, and rebuilds all items each time.
     */
    var itemCanBeDeleted: Boolean by Delegates.observable(false) { _, _, _ ->
        rebuildItems()
    }

    /**
     * Declared before init, so the rebuild triggered there sees an empty list, returns early and
     * never reads the uninitialized languageProvider.
     */
    private var localizedDocumentFiles: List<FileDocument> = emptyList()

    private val itemClickHandler: View.OnClickListener = View.OnClickListener { target ->
        val fileView = target as VideoFileView
        fileView.localizedDocumentFile?.let {
            onClickListener?.onItemClick(fileView, it)
        }
    }

    private val itemDeleteHandler: VideoFileView.OnDeleteListener = object : VideoFileView.OnDeleteListener {

        override fun onDelete(view: VideoFileView, item: FileDocument) {
            onDeleteClickListener?.onDelete(view, item)
        }
    }

    init {
        orientation = VERTICAL
        // The XML attribute seeds itemCanBeDeleted, and recycle in finally releases the TypedArray
        // even if reading fails.
        val typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.VideoFilesListView, defStyleAttr, 0)
        try {
            itemCanBeDeleted = typedArray.getBoolean(StyleableAttrs.VideoFilesListView_itemCanBeDeleted, false)
        } finally {
            typedArray.recycle()
        }
        visibility = GONE
    }

    /**
     * Interface definition for a callback when delete must be done.
     */
    interface ItemDeleteListener {

        fun onDelete(view: VideoFileView, item: FileDocument)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        children.forEach { it.isEnabled = enabled }
    }

    /**
     * Rebuilds all items in this view.
     */
    private fun rebuildItems() {
        // All existing children are dropped first, so no item is reused between rebuilds.
        removeAllViews()

        if (localizedDocumentFiles.isEmpty()) {
            visibility = GONE
            return
        }

        visibility = VISIBLE

        val inflater = LayoutInflater.from(context)

        val size = localizedDocumentFiles.size
        for (i in 0 until size) {
            val item = localizedDocumentFiles[i]
            val view: VideoFileView = VideoFileView.Factory.inflate(
                inflater = inflater,
                parent = this@VideoFilesListView
            ).apply {
                // Throws UninitializedPropertyAccessException if setLanguageProvider has not been
                // called.
                setLanguageProvider(this@VideoFilesListView.languageProvider)
                setOnClickListener(itemClickHandler)
                onDeleteClickListener = itemDeleteHandler
                // Set before bind, so the item's redraw from this assignment sees no file and
                // stays GONE until bind below shows it.
                canBeDeleted = itemCanBeDeleted
                isEnabled = this@VideoFilesListView.isEnabled
                // Assigned after isEnabled, so the inverse of isHidden is what the item's icon,
                // thumbnail and delete button finally keep.
                hidden = isHidden

                // Spacing goes under every item except the last, so with three files the first two
                // get bottom padding. The other padding sides are set to 0.
                if (i < size - 1) {
                    setPaddingRelative(
                        0,
                        0,
                        0,
                        this@VideoFilesListView.resources.getDimensionPixelSize(IntegerIds.video_file_spacing)
                    )
                }

                bind(item)
            }

            addView(view)
        }
    }

    /**
     * @see Bindable.bind
     */
    override fun bind(localizedDocumentFiles: List<FileDocument>) {
        // There is no diffing: the new list is stored and every child is recreated.
        this.localizedDocumentFiles = localizedDocumentFiles
        rebuildItems()
    }

    fun setLanguageProvider(languageProvider: LanguageProvider) {
        this.languageProvider = languageProvider
    }
}
