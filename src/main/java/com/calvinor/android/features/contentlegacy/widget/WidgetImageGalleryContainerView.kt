/*
 * Fixes the generic WidgetContainerView to ContentBlock.ImageGallery and adds a factory that
 * inflates it.
 */
package com.calvinor.android.features.contentlegacy.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import app.content.model.ContentBlock
import app.di3.AppResourceIds

class WidgetImageGalleryContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : WidgetContainerView<ContentBlock.ImageGallery>(context, attrs, defStyle) {

    companion object {

        /**
         * Inflates without attaching to parent. The cast fails if the layout root is not this
         * class.
         */
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup,
        ) = inflater.inflate(
            AppResourceIds.widget_image_gallery_container, parent, false
        ) as WidgetImageGalleryContainerView
    }
}
