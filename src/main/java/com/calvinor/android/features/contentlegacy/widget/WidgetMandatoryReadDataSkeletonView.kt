/*
 * Loading placeholder for the mandatory read widget that fills itself with its skeleton layout and
 * reports window attach and detach to an optional AttachListener.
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
 * Loading skeleton for the mandatory read widget.
 */
class WidgetMandatoryReadDataSkeletonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): WidgetMandatoryReadDataSkeletonView {
            return inflater.inflate(
                    AppResourceIds.item_widget_mandatory_read_skeleton,
                    parent,
                    false
            ) as WidgetMandatoryReadDataSkeletonView
        }
    }

    /**
     * When null, attach and detach events go unreported; setAttachListener can replace or clear it
     * at any time.
     */
    private var attachListener: AttachListener? = null

    init {
        LayoutInflater.from(context).inflate(AppResourceIds.view_widget_mandatory_read_skeleton, this, true)
    }

    fun setAttachListener(listener: AttachListener?) {
        attachListener = listener
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attachListener?.onViewAttached(this)
    }

    override fun onDetachedFromWindow() {
        // Notifies before super so the listener still sees an attached view; attach notifies after
        // super so the listener sees a fully attached one.
        attachListener?.onViewDetached(this)
        super.onDetachedFromWindow()
    }
}
