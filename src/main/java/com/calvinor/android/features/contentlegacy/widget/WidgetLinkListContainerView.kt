/*
 * Fixes the generic WidgetContainerView to ContentBlock.LinkList and adds only a factory that
 * inflates it from a layout.
 */
package com.calvinor.android.features.contentlegacy.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import app.content.model.ContentBlock
import app.di3.AppResourceIds

/**
 * Container view used to display a [ContentBlock.LinkList].
 *
 * @see [WidgetContainerView]
 */
class WidgetLinkListContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : WidgetContainerView<ContentBlock.LinkList>(context, attrs, defStyle) {

    companion object {

        /**
         * Inflates without attaching to parent, so the caller adds the view. The cast throws
         * ClassCastException if the layout root is not this class.
         */
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup,
        ) = inflater.inflate(
            AppResourceIds.widget_link_list_container, parent, false
        ) as WidgetLinkListContainerView
    }
}
