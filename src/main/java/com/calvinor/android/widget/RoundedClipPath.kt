/*
 * Builds a rounded-rectangle path from the view size and clips canvas drawing to it; setSize must
 * run before clip, which uses whatever path the last setSize built.
 */
package com.calvinor.android.widget

import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF

/**
 * Component used to create clipping path with rounded corners.
 */
internal class RoundedClipPath(
    private var radius: Float
) {

    private val path = Path()
    private lateinit var rectF: RectF

    private fun updatePath() {
        path.reset()
        path.addRoundRect(rectF, radius, radius, Path.Direction.CW)
        path.close()
    }

    fun clip(canvas: Canvas, drawFunction: (Canvas) -> Unit) {
        // Restoring to the saved count removes the clip afterwards, along with any saves
        // drawFunction left open.
        val restoreCount = canvas.save()
        canvas.clipPath(path)
        drawFunction(canvas)
        canvas.restoreToCount(restoreCount)
    }

    fun setSize(width: Int, height: Int) {
        rectF = RectF(0f, 0f, width.toFloat(), height.toFloat())
        updatePath()
    }
}
