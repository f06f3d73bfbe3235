/*
 * Placeholder view that inflates a skeleton layout and reports its own attach and detach to an
 * optional AttachListener, set through setSkeletonAnimator.
 */
package com.calvinor.android.features.contentlegacy.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.calvinor.android.R
import com.calvinor.android.widget.AttachListener

class WidgetVideoDataSkeletonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var skeletonAnimator: AttachListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_widget_video_skeleton, this, true)
    }

    fun setSkeletonAnimator(listener: AttachListener?) {
        skeletonAnimator = listener
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Reported after super, so the listener sees a view that is already attached. A listener
        // set while the view is attached gets no call until the next attach.
        skeletonAnimator?.onViewAttached(this)
    }

    override fun onDetachedFromWindow() {
        // Reported before super, while the view is still attached.
        skeletonAnimator?.onViewDetached(this)
        super.onDetachedFromWindow()
    }

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): WidgetVideoDataSkeletonView {
            return inflater.inflate(R.layout.item_widget_video_skeleton, parent, false) as WidgetVideoDataSkeletonView
        }
    }
}
