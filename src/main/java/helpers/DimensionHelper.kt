package helpers

import android.content.res.Resources
import kotlin.math.roundToInt

/**
 * Converts density-independent pixels to pixels for the resources' display.
 */
object DimensionHelper {
    fun dpToPx(resources: Resources, dp: Int): Int = (dp * resources.displayMetrics.density).roundToInt()
}
