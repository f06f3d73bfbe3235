/*
 * Builds the view for a play content block and its loading placeholder, as a
 * WidgetContainerView.ItemViewProvider. Both overrides cast the generic ContentBlock to
 * ContentBlock.Play, so another block type throws ClassCastException. The full view is given the
 * image loader and then the whole block through bindWidget, and its clicks report the build-time
 * index through the Next callback. The skeleton gets only the shared skeletonAnimator attach
 * listener.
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

class PlayWidgetFactory(
    private val languageProvider: LanguageProvider,
    private val imageLoader: ImageLoader,
    private val skeletonAnimator: AttachListener
) : WidgetContainerView.ItemViewProvider {

    /**
     * Sends the index captured at build time, not a value read from the clicked view.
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
        createPlayView(
            index,
            widget as ContentBlock.Play,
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
        createPlaySkeletonView(
            index,
            widget as ContentBlock.Play,
            inflater,
            parent,
            isDividerEnabledAtBottom
        )

    fun createPlayView(
        index: Int,
        widget: ContentBlock.Play,
        inflater: LayoutInflater,
        formState: FormState?,
        onItemClickListener: Next,
        parent: ViewGroup,
        isDividerEnabledAtBottom: Boolean
    ): View =
        WidgetPlayView.FACTORY.from(inflater, parent).apply {
            // The image loader is set ahead of bindWidget, which takes the entire Play block
            // rather than a single item picked by index.
            setImageLoader(imageLoader)
            bindWidget(widget)
            setOnClickListener {
                dispatchItemClick(onItemClickListener, index, it)
            }
        }

    fun createPlaySkeletonView(
        index: Int,
        widget: ContentBlock.Play,
        inflater: LayoutInflater,
        parent: ViewGroup,
        isDividerEnabledAtBottom: Boolean
    ): View =
        WidgetPlaySkeletonView.FACTORY.from(inflater, parent).apply {
            // Every skeleton from this factory shares the one skeletonAnimator instance.
            setAttachListener(skeletonAnimator)
        }
}
