/*
 * Builds one row per user of a user-list content block, plus the matching placeholder row, as a
 * WidgetContainerView.ItemViewProvider. The overrides cast the generic ContentBlock to
 * ContentBlock.UserList, so another block type throws ClassCastException. Each full row takes the
 * divider flag and the user at its index, and reports clicks as that index through the Next
 * callback. The skeleton row takes the same divider flag plus the shared skeletonAnimator.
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

class UserWidgetFactory(
    private val languageProvider: LanguageProvider,
    private val skeletonAnimator: AttachListener
) : WidgetContainerView.ItemViewProvider {

    /**
     * Reports the row's position, captured at build time, rather than the user object.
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
        createUserView(
            index,
            widget as ContentBlock.UserList,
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
        createUserSkeletonView(
            index,
            widget as ContentBlock.UserList,
            inflater,
            parent,
            isDividerEnabledAtBottom
        )

    fun createUserView(
        index: Int,
        widget: ContentBlock.UserList,
        inflater: LayoutInflater,
        formState: FormState?,
        onItemClickListener: Next,
        parent: ViewGroup,
        isDividerEnabledAtBottom: Boolean
    ): View =
        WidgetUserView.from(inflater, parent).apply {
            bottomDividerEnabled = isDividerEnabledAtBottom
            // index must lie within users. For index 1 this binds users[1], and a click on the row
            // reports 1.
            user = widget.users[index]
            setOnClickListener {
                dispatchItemClick(onItemClickListener, index, it)
            }
        }

    fun createUserSkeletonView(
        index: Int,
        widget: ContentBlock.UserList,
        inflater: LayoutInflater,
        parent: ViewGroup,
        isDividerEnabledAtBottom: Boolean
    ): View =
        WidgetUserSkeletonView.inflate(inflater, parent).apply {
            // The skeleton gets the same divider flag as the full row, so placeholder and loaded
            // rows agree on the bottom divider.
            setBottomDividerEnabled(isDividerEnabledAtBottom)
            setAttachListener(skeletonAnimator)
        }
}
