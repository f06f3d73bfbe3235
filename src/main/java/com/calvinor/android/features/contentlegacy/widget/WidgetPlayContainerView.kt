/*
 * Container view for play content blocks, binding the shared WidgetContainerView base to
 * ContentBlock.Play.
 */
package com.calvinor.android.features.contentlegacy.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import app.content.model.ContentBlock
import app.di3.AppResourceIds

class WidgetPlayContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WidgetContainerView<ContentBlock.Play>(context, attrs, defStyleAttr) {

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): WidgetPlayContainerView {
            // Inflated without attaching to parent; the layout root must be this class or the cast
            // throws.
            return inflater.inflate(AppResourceIds.item_widget_play_container, parent, false) as WidgetPlayContainerView
        }
    }
}
