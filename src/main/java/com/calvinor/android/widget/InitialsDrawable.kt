/*
 * Draws a background drawable filling the canvas clip, then centres a single upper-cased label on
 * it; the label is read from a string resource at construction. The text colour, bold typeface and
 * size are fixed in init. Alpha is applied to both the text paint and the icon, while a colour
 * filter reaches only the icon.
 */
package com.calvinor.android.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextPaint
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import app.di3.DrawableIds
import app.di3.IntegerIds
import app.di3.ResourceIds
import theme.ThemeAttrs
import java.util.Locale

/**
 * This class provides a [Drawable] that renders an upper-cased label centered on top of
 * another [Drawable].
 */
internal class InitialsDrawable(context: Context) : Drawable() {

    /* ==========================================================================================
     * Member variables
     * ========================================================================================== */

    private val canvasBounds = Rect()
    private val textPaint = TextPaint()
    private val textBounds = Rect()

    private var label: String
    private val icon: Drawable

    init {
        textPaint.color = ContextCompat.getColor(context, ThemeAttrs.textColor)
        textPaint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        textPaint.textSize = context.resources
                .getDimensionPixelSize(IntegerIds.initialsTextSize).toFloat()
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.isAntiAlias = true
        label = context.resources.getString(ResourceIds.initialsLabel)
                .uppercase(Locale.getDefault())

        // requireNotNull makes construction fail if the background drawable cannot be loaded.
        icon = requireNotNull(AppCompatResources.getDrawable(context, DrawableIds.initialsBackground))
    }

    /* ==========================================================================================
    * Overrides : Drawable
    * ========================================================================================== */

    override fun draw(canvas: Canvas) {
        icon.bounds = canvas.clipBounds
        icon.draw(canvas)

        canvas.getClipBounds(canvasBounds)
        textPaint.textAlign = Paint.Align.LEFT
        textPaint.getTextBounds(label, 0, label.length, textBounds)
        // x and y centre the measured glyph box, not the text advance. For example, a 100 by 100
        // clip with text bounds width 40, left 2, height 30 and bottom 0 gives x = 50 - 20 - 2 =
        // 28 and baseline y = 50 + 15 - 0 = 65.
        val x = canvasBounds.width() / 2f - textBounds.width() / 2f - textBounds.left
        val y = canvasBounds.height() / 2f + textBounds.height() / 2f - textBounds.bottom
        canvas.drawText(label, x, y, textPaint)
    }

    override fun setAlpha(alpha: Int) {
        textPaint.alpha = alpha
        // mutate() gives the icon its own state, so this alpha does not change other drawables
        // loaded from the same resource.
        icon.mutate().alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        icon.mutate().setColorFilter(colorFilter)
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
