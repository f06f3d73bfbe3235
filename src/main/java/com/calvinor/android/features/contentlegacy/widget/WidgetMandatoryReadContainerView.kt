/*
 * Container view for mandatory read content blocks, binding the shared WidgetContainerView base to
 * ContentBlock.MandatoryRead.
 */
package com.calvinor.android.features.contentlegacy.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import app.content.model.ContentBlock
import app.di3.AppResourceIds

class WidgetMandatoryReadContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WidgetContainerView<ContentBlock.MandatoryRead>(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Inflates the item layout without attaching it to parent, so the caller adds it later;
         * the layout's root must be this class or the cast throws ClassCastException.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): WidgetMandatoryReadContainerView {
            return inflater.inflate(
                AppResourceIds.item_widget_mandatory_read_container,
                parent,
                false
            ) as WidgetMandatoryReadContainerView
        }
    }
}
