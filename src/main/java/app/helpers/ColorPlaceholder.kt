package app.helpers

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PorterDuff
import androidx.annotation.ColorInt
import coil.size.Size
import coil.transform.Transformation

/**
 * An image transformation that lays [color] over the loaded image (the tint of a hidden, disabled or
 * placeholder image); transparent pixels stay transparent.
 */
class ColorPlaceholder(@ColorInt private val color: Int) : Transformation {

    override val cacheKey: String = "${ColorPlaceholder::class.java.name}-$color"

    override suspend fun transform(input: Bitmap, size: Size): Bitmap {
        val output = input.copy(Bitmap.Config.ARGB_8888, true)
        Canvas(output).drawColor(color, PorterDuff.Mode.SRC_ATOP)
        return output
    }
}
