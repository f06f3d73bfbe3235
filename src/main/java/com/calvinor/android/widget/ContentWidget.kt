/*
 * A drawable that paints a placeholder bitmap through a shader, rescaled on each draw to fill the
 * current bounds and clipped to a rounded rectangle. With a null bitmap the paint has no shader
 * and draw returns at once.
 */
package com.calvinor.android.widget

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable

/**
 * A thumbnail's placeholder: the placeholder bitmap stretched over the bounds with the thumbnail's
 * rounded corners (radius [imageRadius] px), or nothing where there is no bitmap.
 */
class ContentWidget(
    private val placeholderBitmap: Bitmap?,
    private val imageRadius: Int,
) : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        placeholderBitmap?.let { shader = BitmapShader(it, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP) }
    }
    private val area = RectF()
    private val matrix = Matrix()

    override fun draw(canvas: Canvas) {
        val bitmap = placeholderBitmap ?: return
        area.set(bounds)
        // The bitmap is stretched without keeping its aspect ratio: a 100x50 bitmap in 200x200
        // bounds at (10,20) is scaled by 2 and 4 and then moved to (10,20).
        matrix.setScale(area.width() / bitmap.width, area.height() / bitmap.height)
        matrix.postTranslate(area.left, area.top)
        paint.shader?.setLocalMatrix(matrix)
        canvas.drawRoundRect(area, imageRadius.toFloat(), imageRadius.toFloat(), paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    /**
     * The opacity is translucent because the rounded corners leave transparent pixels and setAlpha
     * can fade the rest.
     */
    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
