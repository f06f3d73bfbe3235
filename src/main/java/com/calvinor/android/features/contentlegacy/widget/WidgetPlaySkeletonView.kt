/*
 * Loading placeholder for the play widget that fills itself with its skeleton layout and forwards
 * window attach and detach events to an optional AttachListener.
 */
package com.calvinor.android.features.contentlegacy.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.calvinor.android.widget.AttachListener
import app.di3.AppResourceIds

/**
 * Loading skeleton for the play widget.
 */
class WidgetPlaySkeletonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): WidgetPlaySkeletonView {
            // Creates the item layout with parent used only for layout parameters; the caller
            // attaches it, and the layout's root must be this class.
            return inflater.inflate(
                    AppResourceIds.item_widget_play_skeleton,
                    parent, false
            ) as WidgetPlaySkeletonView
        }
    }

    private var attachListener: AttachListener? = null

    init {
        LayoutInflater.from(context).inflate(AppResourceIds.view_widget_play_skeleton, this, true)
    }

    fun setAttachListener(listener: AttachListener?) {
        attachListener = listener
    }

    /**
     * Super runs first so the listener is notified only once the view is attached; detach notifies
     * before super.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attachListener?.onViewAttached(this)
    }

    override fun onDetachedFromWindow() {
        attachListener?.onViewDetached(this)
        super.onDetachedFromWindow()
    }
}
