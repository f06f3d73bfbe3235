/*
 * Draws a rectangular region of an ImageBitmap, given by a source offset and size, stretched to
 * fill the area that the Painter base class draws it into. The region is checked once at
 * construction and becomes the intrinsic size. Alpha and the color filter are stored here and
 * passed to drawImage, not applied through the base class's layer paint. Filter quality is a
 * mutable setting that also counts toward equality.
 */
package graphics.painter

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.DefaultAlpha
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope.Companion.DefaultFilterQuality
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize

class BitmapPainter(
    private val image: ImageBitmap,
    private val srcOffset: IntOffset = IntOffset.Zero,
    private val srcSize: IntSize = IntSize(image.width, image.height),
) : Painter() {

    /**
     * This runs during construction, so an invalid region makes the constructor throw
     * IllegalArgumentException. With the default arguments it equals the full image size.
     */
    private val intrinsicSize = validateSize(srcOffset, srcSize)

    private fun validateSize(srcOffset: IntOffset, srcSize: IntSize): IntSize {
        require(
            srcOffset.x >= 0 &&
                    srcOffset.y >= 0 &&
                    srcSize.width >= 0 &&
                    srcSize.height >= 0 &&
                    srcSize.width <= image.width &&
                    srcSize.height <= image.height
        )
        return srcSize
    }

    private var alpha: Float = DefaultAlpha
    private var colorFilter: ColorFilter? = null
    private var filterQuality: FilterQuality = DefaultFilterQuality

    /**
     * Returning true tells Painter.draw that alpha has been handled, so draw does not switch to a
     * saveLayer paint for it.
     */
    override fun applyAlpha(alpha: Float): Boolean {
        this.alpha = alpha
        return true
    }

    override fun applyColorFilter(colorFilter: ColorFilter?): Boolean {
        this.colorFilter = colorFilter
        return true
    }

    /**
     * Alpha and color filter are left out, so two painters that differ only in those compare
     * equal. hashCode uses the same four fields.
     */
    override fun equals(other: Any?): Boolean {
        return (this === other) ||
                (other is BitmapPainter &&
                        image == other.image &&
                        srcOffset == other.srcOffset &&
                        srcSize == other.srcSize &&
                        filterQuality == other.filterQuality)
    }

    override fun hashCode(): Int {
        var result = image.hashCode()
        result = 31 * result + srcOffset.hashCode()
        result = 31 * result + srcSize.hashCode()
        result = 31 * result + filterQuality.hashCode()
        return result
    }

    /**
     * Sets the [FilterQuality] used when drawing [image].
     */
    fun setFilterQuality(filterQuality: FilterQuality) {
        this.filterQuality = filterQuality
    }

    override fun getIntrinsicSize(): Size =
        Size(intrinsicSize.width.toFloat(), intrinsicSize.height.toFloat())

    /**
     * The source region is stretched to the current draw size, rounded to whole pixels. For
     * example, a 100.6 by 50.4 area gives a 101 by 50 destination.
     */
    override fun DrawScope.onDraw() {
        drawImage(
            image,
            srcOffset,
            srcSize,
            dstSize = IntSize(
                Math.round(this@onDraw.size.width),
                Math.round(this@onDraw.size.height)
            ),
            alpha = alpha,
            colorFilter = colorFilter,
            filterQuality = filterQuality
        )
    }

    override fun toString(): String {
        return "BitmapPainter(" +
                "image=$image, " +
                "srcOffset=$srcOffset, " +
                "srcSize=$srcSize, " +
                "filterQuality=$filterQuality" +
                ")"
    }
}
