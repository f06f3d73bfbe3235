/*
 * Builds the mandatory-read view for a content block and its placeholder, as a
 * WidgetContainerView.ItemViewProvider. The overrides cast the generic ContentBlock to
 * ContentBlock.MandatoryRead, so another block type throws ClassCastException. The full view is
 * bound with both the block's mandatoryReadData and the form state, which may be null. It reports
 * through its own listener property rather than a click listener set on the view. The skeleton
 * receives only the shared skeletonAnimator.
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
import com.calvinor.android.widget.AttachListener

class MandatoryReadWidgetFactory(
    private val dateTimeFormatProvider: DateTimeFormatProvider,
    private val languageProvider: LanguageProvider,
    private val skeletonAnimator: AttachListener
) : WidgetContainerView.ItemViewProvider {

    /**
     * Forwards the index captured when the view was built to the Next callback.
     */
    private fun dispatchMandatoryRead(onItemClickListener: Next, index: Int) {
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
        createMandatoryReadView(
            index,
            widget as ContentBlock.MandatoryRead,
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
        createMandatoryReadSkeletonView(
            index,
            widget as ContentBlock.MandatoryRead,
            inflater,
            parent,
            isDividerEnabledAtBottom
        )

    fun createMandatoryReadView(
        index: Int,
        widget: ContentBlock.MandatoryRead,
        inflater: LayoutInflater,
        formState: FormState?,
        onItemClickListener: Next,
        parent: ViewGroup,
        isDividerEnabledAtBottom: Boolean
    ): View =
        WidgetMandatoryReadView.FACTORY.from(inflater, parent).apply {
            setProviders(dateTimeFormatProvider, languageProvider)
            // formState is passed through unchanged, so a null form state reaches the view as
            // null.
            bind(widget.mandatoryReadData, formState)
            // Assigning listener replaces any earlier one. The lambda captures index, so every
            // event from this view reports that same position.
            listener = { dispatchMandatoryRead(onItemClickListener, index) }
        }

    fun createMandatoryReadSkeletonView(
        index: Int,
        widget: ContentBlock.MandatoryRead,
        inflater: LayoutInflater,
        parent: ViewGroup,
        isDividerEnabledAtBottom: Boolean
    ): View =
        WidgetMandatoryReadDataSkeletonView.FACTORY.from(inflater, parent).apply {
            setAttachListener(skeletonAnimator)
        }
}
