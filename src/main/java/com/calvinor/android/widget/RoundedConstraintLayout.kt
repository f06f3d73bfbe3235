/*
 * Wraps both the layout's own drawing and its children's drawing in one clip helper. The helper is
 * built from the cornerRadius attribute and is given the view's size on every size change.
 */
package com.calvinor.android.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * A [ConstraintLayout] with a rounded corners.
 */
class RoundedConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val roundedClip: RoundedClipPath

    init {
        var cornerRadius = 0f
        context.obtainStyledAttributes(
            attrs,
            R.styleable.RoundedConstraintLayout,
            0, 0
        ).apply {
            // The radius is 0 when the attribute is not set.
            cornerRadius = getDimension(R.styleable.RoundedConstraintLayout_cornerRadius, 0f)
            // The radius is copied out before the typed array is recycled.
            recycle()
        }

        roundedClip = RoundedClipPath(cornerRadius)
        setLayerType(LAYER_TYPE_HARDWARE, null)
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Children are drawn within the clip helper's block, as is the layout's own drawing below.
        roundedClip.clip(canvas) {
            super.dispatchDraw(canvas)
        }
    }

    override fun draw(canvas: Canvas) {
        roundedClip.clip(canvas) {
            super.draw(canvas)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Runs after super so the clip gets the new width and height on every size change.
        roundedClip.setSize(w, h)
    }
}
