/*
 * Fixes the generic WidgetContainerView to ContentBlock.Iframe and adds only a factory that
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
 * Container view used to display a [ContentBlock.Iframe].
 * @see [WidgetContainerView]
 */
class WidgetIframeContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    ) : WidgetContainerView<ContentBlock.Iframe>(context, attrs, defStyle) {

    companion object {

        /**
         * Inflates without attaching to parent. The cast throws ClassCastException if the layout
         * root is not this class.
         */
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup,
            ) = inflater.inflate(AppResourceIds.widget_iframe_container, parent, false) as WidgetIframeContainerView
    }
}
