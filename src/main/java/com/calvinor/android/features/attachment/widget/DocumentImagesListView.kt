/*
 * Shows a horizontal, evenly spaced strip of localized file-document images, with rows drawn by a
 * LocalizedImageAdapter that bindAdapter builds. bindAdapter must run before bind for items to
 * reach the screen: bind always stores the list and sets visibility, but submits it only when an
 * adapter exists. The hidden and selectable flags are kept on the view itself, so a later adapter
 * still gets them. Item clicks are forwarded to onDocumentImageClickListener.
 */
package com.calvinor.android.features.attachment.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvinor.android.widget.Bindable
import com.calvinor.android.widget.SpacingItemDecoration
import com.calvinor.android.widget.setVisibleOrGone
import app.helpers.LanguageProvider
import app.di3.AppResourceIds
import app.di3.IntegerIds
import coil.ImageLoader as h_2
import app.documents3.LocalizedDocument

class DocumentImagesListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : RecyclerView(context, attrs, defStyleAttr), Bindable<List<LocalizedDocument.FileDocument>> {

    companion object {

        /**
         * attachToRoot is false, so the caller must add the returned view to parent. The layout
         * root must be a DocumentImagesListView or the cast fails.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): DocumentImagesListView =
            inflater.inflate(
                AppResourceIds.documentImagesListView, parent, false,
            ) as DocumentImagesListView

        private fun DocumentImagesListView.relayout() = invalidateItemDecorations()

        /**
         * Decorations are invalidated on a later frame, after submitList's commit callback, so
         * spacing is recomputed for the new items.
         */
        private fun DocumentImagesListView.postRelayout() {
            post { relayout() }
        }
    }

    private var selectable = false
    private var hidden = false

    var onDocumentImageClickListener: OnDocumentImageClickListener? = null

    private var localizedDocumentImages: List<LocalizedDocument.FileDocument> = emptyList()

    /**
     * Null until bindAdapter has installed an adapter.
     */
    private val documentImagesAdapter: LocalizedImageAdapter?
        get() = adapter as LocalizedImageAdapter?

    init {
        val spacing = getContext().resources.getDimensionPixelSize(IntegerIds.documentImagesSpacing)

        addItemDecoration(SpacingItemDecoration(spacing))
        layoutManager = LinearLayoutManager(context)
            .apply { orientation = RecyclerView.HORIZONTAL }
    }

    override fun bind(newLocalizedDocumentImages: List<LocalizedDocument.FileDocument>) {
        // Identity, not equality: the same list instance is skipped, while an equal but new list
        // is submitted again.
        if (this.localizedDocumentImages === newLocalizedDocumentImages) {
            return
        }
        this.localizedDocumentImages = newLocalizedDocumentImages
        // An empty list collapses the whole view to GONE.
        setVisibleOrGone(newLocalizedDocumentImages.isNotEmpty())
        // With no adapter yet, the list is only stored. selectable is the value from the last
        // bindAdapter call, or false.
        documentImagesAdapter?.submitList(newLocalizedDocumentImages, selectable) { postRelayout() }
    }

    /**
     * Each call builds a fresh adapter and replaces the current one.
     */
    fun bindAdapter(languageProvider: LanguageProvider, imageLoader: h_2, selectable: Boolean = false) {
        this.selectable = selectable
        val adapter = LocalizedImageAdapter(languageProvider, imageLoader)
        adapter.setActionListener(
            object : LocalizedImageAdapter.ItemActionListener {
                override fun onItemClick(view: View, image: LocalizedDocument.FileDocument) {
                    onDocumentImageClickListener?.onDocumentImageClick(view, image)
                }

                // The adapter's action click is reported to listeners as a long click.
                override fun onActionClick(view: View, image: LocalizedDocument.FileDocument) {
                    onDocumentImageClickListener?.onDocumentImageLongClick(view, image)
                }
            },
        )
        // Carries over a hidden flag set before this adapter existed.
        adapter.setHidden(hidden)
        setAdapter(adapter)
    }

    /**
     * The flag is stored even with no adapter, so a later bindAdapter picks it up.
     */
    fun setHidden(hidden: Boolean) {
        if (this.hidden == hidden) {
            return
        }
        this.hidden = hidden
        documentImagesAdapter?.setHidden(hidden)
    }

    // region OnDocumentImageClickListener
    interface OnDocumentImageClickListener {

        fun onDocumentImageClick(view: View, image: LocalizedDocument.FileDocument)

        fun onDocumentImageLongClick(view: View, image: LocalizedDocument.FileDocument)
    }

    /**
     * Subclasses override only the callback they need; the other stays a no-op.
     */
    abstract class SimpleDocumentImageClickListener : OnDocumentImageClickListener {
        override fun onDocumentImageClick(view: View, image: LocalizedDocument.FileDocument) {
            // no-op
        }

        override fun onDocumentImageLongClick(view: View, image: LocalizedDocument.FileDocument) {
            // no-op
        }
    }
    // endregion
}
