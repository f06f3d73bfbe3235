/*
 * Fixes the generic WidgetContainerView to ContentBlock.Video items and adds an inflate helper;
 * the rest of its behaviour comes from the parent class.
 */
package com.calvinor.android.features.contentlegacy.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import com.calvinor.android.R
import app.content.model.ContentBlock

class WidgetVideoContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WidgetContainerView<ContentBlock.Video>(context, attrs, defStyleAttr) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): WidgetVideoContainerView {
            // Throws if the root of widget_video_container is not this class.
            return inflater.inflate(R.layout.widget_video_container, parent, false) as WidgetVideoContainerView
        }
    }
}
