/*
 * Fills its whole drawing area with one solid color. Alpha and the color filter are applied
 * directly in drawRect, so the base Painter never needs a layer for them. It reports no intrinsic
 * size, so the caller decides how big it is.
 */
package graphics.painter

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.DefaultAlpha
import androidx.compose.ui.graphics.drawscope.DrawScope

class ColorPainter(private val color: Color) : Painter() {

    private var alpha: Float = DefaultAlpha
    private var colorFilter: ColorFilter? = null

    override fun applyAlpha(alpha: Float): Boolean {
        this.alpha = alpha
        return true
    }

    override fun applyColorFilter(colorFilter: ColorFilter?): Boolean {
        this.colorFilter = colorFilter
        return true
    }

    /**
     * Only the color counts for equality and hashing. The alpha and color filter stored from draw
     * are ignored.
     */
    override fun equals(other: Any?): Boolean {
        return other is ColorPainter && color == other.color
    }

    override fun hashCode(): Int = color.hashCode()

    /**
     * ColorPainter has no intrinsic size and fills the bounds it is drawn into.
     */
    override fun getIntrinsicSize(): Size = Size.Unspecified

    override fun DrawScope.onDraw() {
        drawRect(color = color, alpha = alpha, colorFilter = colorFilter)
    }

    override fun toString(): String {
        return "ColorPainter(color=$color)"
    }
}
