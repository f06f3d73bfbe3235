package graphics.painter

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.DefaultAlpha
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.LayoutDirection

abstract class Painter {

    private var alpha: Float = DefaultAlpha
    private var colorFilter: ColorFilter? = null
    private var layoutDirection: LayoutDirection = LayoutDirection.Ltr
    private var layer: Paint? = null

    /**
     * If applyAlpha returns true, the subclass handles alpha and no layer is used. Otherwise a
     * non-default alpha goes on the shared Paint and turns the layer on, and full opacity turns it
     * off.
     */
    private fun updateAlpha(alpha: Float) {
        // Unchanged values return early, so the Paint is not touched on every draw.
        if (this.alpha != alpha) {
            if (!applyAlpha(alpha)) {
                if (alpha == DefaultAlpha) {
                    layer?.alpha = alpha
                    useLayer = false
                } else {
                    getOrCreatePaint().alpha = alpha
                    useLayer = true
                }
            }
            // The stored value is updated even when the subclass handled it, so the next call
            // compares against it.
            this.alpha = alpha
        }
    }

    private fun updateColorFilter(colorFilter: ColorFilter?) {
        if (this.colorFilter != colorFilter) {
            if (!applyColorFilter(colorFilter)) {
                if (colorFilter == null) {
                    layer?.colorFilter = null
                    useLayer = false
                } else {
                    getOrCreatePaint().colorFilter = colorFilter
                    useLayer = true
                }
            }
            this.colorFilter = colorFilter
        }
    }

    private fun updateLayoutDirection(layoutDirection: LayoutDirection) {
        if (this.layoutDirection != layoutDirection) {
            applyLayoutDirection(layoutDirection)
            this.layoutDirection = layoutDirection
        }
    }

    private var useLayer = false

    /**
     * The Paint is created on first need and reused for both alpha and color filter.
     */
    private fun getOrCreatePaint(): Paint {
        return layer ?: Paint().also { layer = it }
    }

    /**
     * Intrinsic size of the Painter.
     * If the Painter does not have an intrinsic size, this can return [Size.Unspecified]
     */
    abstract fun getIntrinsicSize(): Size

    /**
     * onDraw draws the graphics content onto the drawing plane. The drawing plane is
     * inset to the size passed to [Painter.draw].
     */
    protected abstract fun DrawScope.onDraw()

    /**
     * Subclasses can override this method to use a Compose alpha instead of a [Paint.setAlpha].
     * The call does not have to set the [alpha] property, this is done by [Painter.draw].
     * @return true if the alpha was applied. otherwise, the fallback of [Paint.setAlpha] will be used.
     */
    protected open fun applyAlpha(alpha: Float): Boolean = false

    /**
     * Subclasses can override this method to use a Compose colorFilter instead of a [Paint.setColorFilter].
     * The call does not have to set the [colorFilter] property, this is done by [Painter.draw].
     * @return true if the colorFilter was applied. otherwise, the fallback of [Paint.setColorFilter] will be used.
     */
    protected open fun applyColorFilter(colorFilter: ColorFilter?): Boolean = false

    /**
     * Subclasses can override this method to apply a Compose layoutDirection.
     * The call does not have to set the [layoutDirection] property, this is done by [Painter.draw].
     * @return true if the layoutDirection was applied. otherwise, false will be returned.
     */
    protected open fun applyLayoutDirection(layoutDirection: LayoutDirection): Boolean = false

    /**
     * Draws the graphics content onto the drawing plane.
     * @param size the area to draw the content in.
     * @param alpha the opacity of the painter.
     * @param colorFilter optionally a [ColorFilter] to apply on the content.
     */
    fun DrawScope.draw(size: Size, alpha: Float = DefaultAlpha, colorFilter: ColorFilter? = null) {
        // State is applied before drawing so the layer Paint or subclass fields are current when
        // onDraw runs.
        updateAlpha(alpha)
        updateColorFilter(colorFilter)
        updateLayoutDirection(layoutDirection)

        // Shrink the drawing area to the requested size, anchored at the top-left corner
        val insetRight = this.size.width - size.width
        val insetBottom = this.size.height - size.height
        drawContext.transform.inset(0.0f, 0.0f, insetRight, insetBottom)
        try {
            // Nothing is drawn at zero alpha or with an empty size, but the inset is still undone
            // below.
            if (alpha > 0.0f && size.width > 0 && size.height > 0) {
                if (useLayer) {
                    val bounds = Rect(Offset.Zero, size)
                    val canvas = drawContext.canvas
                    // The layer is composited with the Paint's alpha and filter on restore.
                    // Restoring in finally keeps save and restore balanced if onDraw throws.
                    canvas.saveLayer(bounds, getOrCreatePaint())
                    try {
                        onDraw()
                    } finally {
                        canvas.restore()
                    }
                } else {
                    onDraw()
                }
            }
        } finally {
            // Reverses the inset above, so the caller's transform is restored even when drawing
            // throws.
            drawContext.transform.inset(-0.0f, -0.0f, -insetRight, -insetBottom)
        }
    }

    private val drawBlock: DrawScope.() -> Unit = { onDraw() }
}
