package tint

import android.graphics.Color
import androidx.core.graphics.ColorUtils

/**
 * The shades that the dynamic theme derives from its one accent colour (ThemeConfigFactory): a
 * darker accent, a light surface and a lighter shadow, each a blend of the accent with black or
 * white.
 */
object ColorTint {

    /** Blends towards white for a positive factor and towards black for a negative one. */
    fun shade(color: Int, factor: Float): Int =
        if (factor < 0) ColorUtils.blendARGB(color, Color.BLACK, -factor)
        else ColorUtils.blendARGB(color, Color.WHITE, factor)

    fun accent(color: Int): Int = shade(color, -0.2f)

    fun surface(color: Int): Int = shade(color, 0.8f)

    fun shadow(color: Int): Int = shade(color, 0.9f)
}
