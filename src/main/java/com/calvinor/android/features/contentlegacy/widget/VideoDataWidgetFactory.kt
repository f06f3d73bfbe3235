/*
 * Builds the video view for a content block and its loading placeholder, as a
 * WidgetContainerView.ItemViewProvider. The overrides cast the generic ContentBlock to
 * ContentBlock.Video, so another block type throws ClassCastException. The full view is given the
 * image loader and the block's localized data, resolved with the injected LanguageProvider. It
 * reports clicks as the build-time index through the Next callback. The skeleton receives only the
 * shared skeletonAnimator.
 */
package com.calvinor.android.features.contentlegacy.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.content.model.ContentBlock
import app.core.fn.Next
import app.feed2.FormState
import app.helpers.LanguageProvider
import com.calvinor.android.widget.AttachListener
import images.ImageLoader

class VideoDataWidgetFactory(
    private val languageProvider: LanguageProvider,
    private val imageLoader: ImageLoader,
    private val skeletonAnimator: AttachListener
) : WidgetContainerView.ItemViewProvider {

    /**
     * Forwards the index captured when the view was built.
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
        createVideoDataView(
            index,
            widget as ContentBlock.Video,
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
        createVideoDataSkeletonView(
            index,
            widget as ContentBlock.Video,
            inflater,
            parent,
            isDividerEnabledAtBottom
        )

    fun createVideoDataView(
        index: Int,
        widget: ContentBlock.Video,
        inflater: LayoutInflater,
        formState: FormState?,
        onItemClickListener: Next,
        parent: ViewGroup,
        isDividerEnabledAtBottom: Boolean
    ): View =
        WidgetVideoDataView.from(inflater, parent).apply {
            setImageLoader(imageLoader)
            // Because of ?., a block whose localizedData is null sets widgetVideoData to null
            // instead of throwing, and localize runs only when data exists.
            widgetVideoData = widget.localizedData?.localize(languageProvider)
            setOnClickListener {
                dispatchItemClick(onItemClickListener, index, it)
            }
        }

    fun createVideoDataSkeletonView(
        index: Int,
        widget: ContentBlock.Video,
        inflater: LayoutInflater,
        parent: ViewGroup,
        isDividerEnabledAtBottom: Boolean
    ): View =
        WidgetVideoDataSkeletonView.from(inflater, parent).apply {
            // The same skeletonAnimator instance goes to every skeleton built here.
            setSkeletonAnimator(skeletonAnimator)
        }
}
