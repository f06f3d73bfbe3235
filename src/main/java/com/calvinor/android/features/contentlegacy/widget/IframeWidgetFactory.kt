/*
 * Builds the view for an iframe content block and its loading placeholder, as a
 * WidgetContainerView.ItemViewProvider. Both overrides cast the generic ContentBlock to
 * ContentBlock.Iframe, so any other block type throws ClassCastException, and then call the typed
 * builders. The full view receives the language and image helpers and the block's urlInfo, and it
 * reports clicks through the Next callback with the index it was created for. The skeleton view
 * receives only the shared skeletonAnimator attach listener.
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

class IframeWidgetFactory(
    private val languageProvider: LanguageProvider,
    private val imageLoader: ImageLoader,
    private val skeletonAnimator: AttachListener
) : WidgetContainerView.ItemViewProvider {

    /**
     * Forwards the index captured when the view was built, not anything read from the clicked
     * view.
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
        createIframeView(
            index,
            widget as ContentBlock.Iframe,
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
        createIframeSkeletonView(
            index,
            widget as ContentBlock.Iframe,
            inflater,
            parent,
            isDividerEnabledAtBottom
        )

    fun createIframeView(
        index: Int,
        widget: ContentBlock.Iframe,
        inflater: LayoutInflater,
        formState: FormState?,
        onItemClickListener: Next,
        parent: ViewGroup,
        isDividerEnabledAtBottom: Boolean
    ): View {
        return WidgetIframeView.FACTORY.from(inflater, parent).apply {
            setProviders(languageProvider, imageLoader)
            // The whole block's urlInfo is bound whatever the index is, and index only travels on
            // to the click callback.
            widgetIframeData = widget.urlInfo
            setOnClickListener {
                dispatchItemClick(onItemClickListener, index, it)
            }
        }
    }

    fun createIframeSkeletonView(
        index: Int,
        widget: ContentBlock.Iframe,
        inflater: LayoutInflater,
        parent: ViewGroup,
        isDividerEnabledAtBottom: Boolean
    ): View =
        WidgetIframeSkeletonView.FACTORY.from(inflater, parent).apply {
            // The same skeletonAnimator instance is handed to every skeleton this factory creates.
            setAttachListener(skeletonAnimator)
        }
}
