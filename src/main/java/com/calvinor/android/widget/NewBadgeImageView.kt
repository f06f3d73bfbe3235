package com.calvinor.android.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import theme2.ThemeEngine
import theme2.ThrottledThemeApplier

/**
 * An ImageView that draws a default NEW badge when no image, or an empty one, is applied.
 * The color filter is applied to the default badge.
 */
class NewBadgeImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    AppCompatImageView(context, attrs, defStyleAttr) {

    private val attachmentHelper =
        ThrottledThemeApplier(
            ThemeEngine.getInstance(context)
        )

    private val badgeDrawable =
        InitialsDrawable(context)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Theme application is tied to attachment and released on detach, before super, to match
        // this lifecycle.
        attachmentHelper.applyWithTag(this)
    }

    override fun onDetachedFromWindow() {
        attachmentHelper.release()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        val currentDrawable = drawable
        // A missing drawable and one with a zero intrinsic height or width both fall back to the
        // badge.
        if (currentDrawable == null) {
            // There is no image: draw the default badge
            badgeDrawable.draw(canvas)
        } else {
            val h = currentDrawable.intrinsicHeight
            val w = currentDrawable.intrinsicWidth
            // An empty drawable reports 0 here, so drawing it would show nothing; the badge is
            // shown instead.
            if (h == 0 || w == 0) {
                badgeDrawable.draw(canvas)
            } else {
                super.onDraw(canvas)
            }
        }
    }

    /**
     * The filter goes only to the badge and is not passed to super, so a set image is never
     * tinted.
     */
    override fun setColorFilter(cf: ColorFilter?) {
        badgeDrawable.colorFilter = cf
    }
}
