/*
 * Builds the row views for a file-list content block, one row per document, as a
 * WidgetContainerView.ItemViewProvider. The two interface overrides only cast the generic
 * ContentBlock to ContentBlock.FileList and hand off to the typed builders, so passing any other
 * block type throws ClassCastException. The full row is given the injected date, language, URL and
 * image helpers before its document is assigned. The skeleton row gets only the divider flag and
 * the skeletonAnimator listener, and every skeleton this factory creates reuses that same
 * listener.
 */
package com.calvinor.android.features.contentlegacy.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.content.model.ContentBlock
import app.core.fn.Next
import app.feed2.FormState
import app.helpers.DateTimeFormatProvider
import app.helpers.LanguageProvider
import app.media3.TextTransform
import com.calvinor.android.widget.AttachListener
import images.ImageLoader

class FileListWidgetFactory(
    private val dateTimeFormatProvider: DateTimeFormatProvider,
    private val languageProvider: LanguageProvider,
    private val mediaUrlBuilder: TextTransform,
    private val imageLoader: ImageLoader,
    private val skeletonAnimator: AttachListener
) : WidgetContainerView.ItemViewProvider {

    /**
     * Reports a click as the row's position within the block, captured when the row was built,
     * rather than as the document or the view.
     */
    private fun dispatchItemClick(onItemClickListener: Next, index: Int, view: View) {
        onItemClickListener.invoke(index)
    }

    override fun createItemView(
        index: Int,
        widget: ContentBlock,
        inflater: LayoutInflater,
        formState: FormState?,
        onItemClickListener: Next,
        parent: ViewGroup,
        isDividerEnabledAtBottom: Boolean
    ): View =
        createFileListItemView(
            index,
            widget as ContentBlock.FileList,
            inflater,
            formState,
            onItemClickListener,
            parent,
            isDividerEnabledAtBottom
        )

    override fun createSimpleItemView(
        index: Int,
        widget: ContentBlock,
        inflater: LayoutInflater,
        parent: ViewGroup,
        isDividerEnabledAtBottom: Boolean
    ): View =
        createFileListSkeletonView(
            index,
            widget as ContentBlock.FileList,
            inflater,
            parent,
            isDividerEnabledAtBottom
        )

    fun createFileListItemView(
        index: Int,
        widget: ContentBlock.FileList,
        inflater: LayoutInflater,
        formState: FormState?,
        onItemClickListener: Next,
        parent: ViewGroup,
        isDividerEnabledAtBottom: Boolean
    ): View {
        return WidgetFileListItemView.FACTORY.from(inflater, parent).apply {
            bottomDividerEnabled = isDividerEnabledAtBottom
            setProviders(dateTimeFormatProvider, languageProvider, mediaUrlBuilder, imageLoader)
            // The index picks both the bound document and the click payload: index 2 binds
            // documentList[2] and a click later reports 2, so index must be a valid position in
            // documentList.
            localizedDocument = widget.documentList[index]
            setOnClickListener {
                dispatchItemClick(onItemClickListener, index, it)
            }
        }
    }

    fun createFileListSkeletonView(
        index: Int,
        widget: ContentBlock.FileList,
        inflater: LayoutInflater,
        parent: ViewGroup,
        isDividerEnabledAtBottom: Boolean
    ): View {
        return WidgetFileListItemSkeletonView.FACTORY.from(inflater, parent).apply {
            // The skeleton is built from the divider flag and the animator alone, without any
            // document from the block.
            setBottomDividerEnabled(isDividerEnabledAtBottom)
            setListener(skeletonAnimator)
        }
    }
}
