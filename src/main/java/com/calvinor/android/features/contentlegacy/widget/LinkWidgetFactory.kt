/*
 * Builds one row per link of a link-list content block, as a WidgetContainerView.ItemViewProvider.
 * The overrides cast the generic ContentBlock to ContentBlock.LinkList, so another block type
 * throws ClassCastException. Each full row receives the language and image helpers, the link at
 * its index and the divider flag, and reports clicks as that index through the Next callback. This
 * block has no placeholder, so asking for the simple item view always throws.
 */
package com.calvinor.android.features.contentlegacy.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.content.model.ContentBlock
import app.core.fn.Next
import app.feed2.FormState
import app.helpers.LanguageProvider
import images.ImageLoader

class LinkWidgetFactory(
    private val languageProvider: LanguageProvider,
    private val imageLoader: ImageLoader
) : WidgetContainerView.ItemViewProvider {

    private fun dispatchItemClick(onItemClickListener: Next, index: Int, view: View) {
        onItemClickListener.invoke(index)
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
        createLinkView(
            index,
            widget as ContentBlock.LinkList,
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
        createLinkSkeletonView(
            index,
            widget as ContentBlock.LinkList,
            widgetLayoutInflater,
            container,
            isDividerEnabledAtBottom
        )

    fun createLinkView(
        index: Int,
        widget: ContentBlock.LinkList,
        inflater: LayoutInflater,
        formState: FormState?,
        onItemClickListener: Next,
        parent: ViewGroup,
        isDividerEnabledAtBottom: Boolean
    ): View {
        return WidgetLinkView.inflate(inflater, parent).apply {
            setBottomDividerEnabled(isDividerEnabledAtBottom)
            setDependencies(languageProvider, imageLoader)
            // index must be a valid position in links. Index 0 binds links[0], and a click on that
            // row reports 0 through the same captured index.
            setLink(widget.links[index])
            setOnClickListener {
                dispatchItemClick(onItemClickListener, index, it)
            }
        }
    }

    fun createLinkSkeletonView(
        index: Int,
        widget: ContentBlock.LinkList,
        inflater: LayoutInflater,
        parent: ViewGroup,
        isDividerEnabledAtBottom: Boolean
    ): View {
        // Callers must not request a skeleton for a LinkList block, because this throws
        // IllegalStateException instead of returning a view.
        throw IllegalStateException("Widget LinkList doesn't have skeletons")
    }
}
