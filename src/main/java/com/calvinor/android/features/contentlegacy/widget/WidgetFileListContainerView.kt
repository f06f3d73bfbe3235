/*
 * Container for file-list blocks that adds no behaviour to WidgetContainerView and is created by
 * inflating its layout resource.
 */
package com.calvinor.android.features.contentlegacy.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import app.content.model.ContentBlock
import app.di3.AppResourceIds

class WidgetFileListContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : WidgetContainerView<ContentBlock.FileList>(context, attrs, defStyleAttr) {

    companion object {

        /**
         * Inflates without attaching to parent; the cast throws unless the layout root is this
         * class.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): WidgetFileListContainerView {
            return inflater
                .inflate(AppResourceIds.WIDGET_FILE_LIST_LAYOUT, parent, false) as WidgetFileListContainerView
        }
    }
}
