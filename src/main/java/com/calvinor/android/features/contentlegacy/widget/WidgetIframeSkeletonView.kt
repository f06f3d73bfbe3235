/*
 * Shows a placeholder layout for an iframe widget and reports its window attach and detach events
 * to an optional AttachListener.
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

class WidgetIframeSkeletonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * The [AttachListener] of the component, will get attached/detached calls on the view calls.
     */
    private var attachListener: AttachListener? = null

    init {
        LayoutInflater.from(context).inflate(AppResourceIds.widget_iframe_skeleton_content, this, true)
    }

    /**
     * Replacing the listener, or passing null, does not notify the old listener. The change
     * applies from the next attach or detach.
     */
    fun bindAttachListener(attachListener: AttachListener?) {
        this.attachListener = attachListener
    }

    @CallSuper
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Notifies after the superclass has attached, so the listener sees a view that is already
        // in the window.
        attachListener?.onAttached(this)
    }

    @CallSuper
    override fun onDetachedFromWindow() {
        // Notifies before the superclass detaches, while the view is still in the window.
        attachListener?.onDetached(this)
        super.onDetachedFromWindow()
    }

    companion object {

        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup,
        ) = inflater.inflate(AppResourceIds.widget_iframe_skeleton, parent, false) as WidgetIframeSkeletonView
    }
}
