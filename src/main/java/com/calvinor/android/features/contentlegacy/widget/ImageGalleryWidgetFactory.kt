/*
 * Builds the gallery view for an image-gallery content block and its placeholder, as a
 * WidgetContainerView.ItemViewProvider. The overrides cast the generic ContentBlock to
 * ContentBlock.ImageGallery, so another block type throws ClassCastException. One
 * DocumentImagesListView shows the whole imageList. ImageGalleryClickListener turns a click back
 * into a position by searching imageList for the clicked document, then passes that position to
 * the Next callback. The skeleton view receives only the shared skeletonAnimator.
 */
package com.calvinor.android.features.contentlegacy.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.content.model.ContentBlock
import app.core.fn.Next
import app.documents3.LocalizedDocument
import app.feed2.FormState
import app.helpers.LanguageProvider
import com.calvinor.android.features.attachment.widget.DocumentImagesListView
import com.calvinor.android.widget.AttachListener
import images.ImageLoader

class ImageGalleryWidgetFactory(
    private val languageProvider: LanguageProvider,
    private val imageLoader: ImageLoader,
    private val skeletonAnimator: AttachListener
) : WidgetContainerView.ItemViewProvider {

    /**
     * Wraps the block and the callback in a new listener for each view, so each gallery maps
     * clicks against its own imageList.
     */
    private fun createImageClickListener(
        widget: ContentBlock.ImageGallery,
        onItemClickListener: Next
    ): DocumentImagesListView.OnDocumentImageClickListener {
        return ImageGalleryClickListener(
            widget,
            onItemClickListener
        )
    }

    override fun createItemView(
        index: Int,
        widget: ContentBlock,
        widgetLayoutInflater: LayoutInflater,
        formState: FormState?,
        next: Next,
        container: ViewGroup,
        isDividerEnabledAtBottom: Boolean
    ): View =
        createImageGalleryView(
            index,
            widget as ContentBlock.ImageGallery,
            widgetLayoutInflater,
            formState,
            next,
            container,
            isDividerEnabledAtBottom
        )

    override fun createSimpleItemView(
        index: Int,
        widget: ContentBlock,
        widgetLayoutInflater: LayoutInflater,
        container: ViewGroup,
        isDividerEnabledAtBottom: Boolean
    ): View =
        createImageGallerySkeletonView(
            index,
            widget as ContentBlock.ImageGallery,
            widgetLayoutInflater,
            container,
            isDividerEnabledAtBottom
        )

    fun createImageGalleryView(
        index: Int,
        widget: ContentBlock.ImageGallery,
        inflater: LayoutInflater,
        formState: FormState?,
        onItemClickListener: Next,
        parent: ViewGroup,
        isDividerEnabledAtBottom: Boolean
    ): View {
        return DocumentImagesListView.FACTORY.from(inflater, parent).apply {
            setProviders(languageProvider, imageLoader)
            // The view receives the complete imageList, and the position reported on a click comes
            // from the clicked image rather than from index.
            setLocalizedDocumentImages(widget.imageList)
            setOnDocumentImageClickListener(
                createImageClickListener(
                    widget,
                    onItemClickListener
                )
            )
        }
    }

    fun createImageGallerySkeletonView(
        index: Int,
        widget: ContentBlock.ImageGallery,
        inflater: LayoutInflater,
        parent: ViewGroup,
        isDividerEnabledAtBottom: Boolean
    ): View {
        return WidgetImageGallerySkeletonView.FACTORY.from(inflater, parent).apply {
            setAttachListener(skeletonAnimator)
        }
    }

    class ImageGalleryClickListener(
        private val widget: ContentBlock.ImageGallery,
        private val onItemClickListener: Next
    ) : DocumentImagesListView.SimpleDocumentImageClickListener() {

        override fun onDocumentImageClick(view: View, localizedDocument: LocalizedDocument.FileDocument) {
            // indexOf compares with equals and returns the first match. With imageList [a, b, c],
            // a click on b reports 1, and if two entries are equal the earlier position is
            // reported.
            val imageIndex = widget.imageList.indexOf(localizedDocument)
            // indexOf yields -1 for a document that is not in imageList, and such clicks are
            // dropped rather than reported.
            if (imageIndex >= 0) {
                onItemClickListener.invoke(imageIndex)
            }
        }
    }
}
