/*
 * Displays a placeholder layout for an image gallery widget and forwards its window attach and
 * detach events to an optional AttachListener.
 */
package com.calvinor.android.features.contentlegacy.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.constraintlayout.widget.ConstraintLayout
import com.calvinor.android.widget.AttachListener
import app.di3.AppResourceIds

class WidgetImageGallerySkeletonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * The [AttachListener] of the component, will get attached/detached calls on the view calls.
     */
    private var attachListener: AttachListener? = null

    init {
        LayoutInflater.from(context).inflate(AppResourceIds.widget_image_gallery_skeleton_content, this, true)
    }

    /**
     * A new listener, or null, replaces the old one without notifying it. The change applies from
     * the next attach or detach.
     */
    fun bindAttachListener(attachListener: AttachListener?) {
        this.attachListener = attachListener
    }

    @CallSuper
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Called after the superclass attach, so the listener sees the view already in the window.
        attachListener?.onAttached(this)
    }

    @CallSuper
    override fun onDetachedFromWindow() {
        // Called before the superclass detach, while the view is still in the window.
        attachListener?.onDetached(this)
        super.onDetachedFromWindow()
    }

    companion object {

        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup,
        ) = inflater.inflate(
            AppResourceIds.widget_image_gallery_skeleton, parent, false
        ) as WidgetImageGallerySkeletonView
    }
}
