/*
 * Skeleton row for a file list that paints its own bottom divider over its children instead of
 * using a separate divider view. The divider drawable and its height are read once at
 * construction. Toggling isBottomDividerEnabled triggers a redraw, and dispatchDraw paints the
 * divider only when the drawable exists and has a positive height. Attach and detach are reported
 * to an optional listener.
 */
package com.calvinor.android.features.contentlegacy.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import com.calvinor.android.widget.AttachListener
import kotlin.math.max
import kotlin.properties.Delegates
import app.di3.AppResourceIds
import app.di3.DrawableIds
import app.di3.IntegerIds
import app.di3.ViewIds

class WidgetFileListItemSkeletonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // Redraw whenever the divider is toggled
    var isBottomDividerEnabled by Delegates.observable(false) { _, _, _ ->
        invalidate()
    }

    private val dividerView: View
    private val dividerDrawable: Drawable?
    private val dividerHeight: Int

    var listener: AttachListener? = null
    init {
        LayoutInflater
            .from(context)
            .inflate(AppResourceIds.SKELETON_CONTENT_LAYOUT, this, true)

        dividerView = findViewById(ViewIds.DIVIDER_VIEW)

        dividerDrawable = AppCompatResources.getDrawable(context, DrawableIds.DIVIDER)
        // A negative intrinsic height, which means the drawable has no intrinsic size, is clamped
        // to 0, and a null drawable also gives 0; either way no divider is drawn.
        dividerHeight = dividerDrawable?.let {
            max(0, it.intrinsicHeight)
        } ?: 0
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Children are drawn first so that the divider sits on top of them.
        super.dispatchDraw(canvas)

        if (dividerHeight > 0 && dividerDrawable != null && isBottomDividerEnabled) {
            val parentBottom = height
            // The bounds run from the divider view's left edge to the width minus the end inset,
            // across the bottom dividerHeight pixels. For example, a height of 100 and a
            // dividerHeight of 2 give a top of 98 and a bottom of 100.
            dividerDrawable.setBounds(
                dividerView.left,
                parentBottom - dividerHeight,
                (width - resources.getDimension(IntegerIds.DIVIDER_END_INSET)).toInt(),
                parentBottom,
            )
            dividerDrawable.draw(canvas)
        }
    }

    companion object {

        fun inflate(inflater: LayoutInflater, parent: ViewGroup): WidgetFileListItemSkeletonView {
            return inflater
                .inflate(AppResourceIds.FILE_LIST_ITEM_SKELETON_LAYOUT, parent, false) as WidgetFileListItemSkeletonView
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        listener?.onAttach(this)
    }

    override fun onDetachedFromWindow() {
        // The listener is notified before the superclass detaches, mirroring attach, where it is
        // notified after.
        listener?.onDetach(this)
        super.onDetachedFromWindow()
    }
}
