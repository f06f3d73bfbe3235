package bitmaps

import android.graphics.Bitmap
import androidx.core.graphics.drawable.toBitmap

/**
 * The theme's placeholder drawn into a bitmap at its own size (one pixel where it has none, as a
 * plain colour has), or null when there is no placeholder.
 */
fun placeholderBitmap(drawable: android.graphics.drawable.Drawable?): Bitmap? =
    drawable?.toBitmap(
        width = drawable.intrinsicWidth.coerceAtLeast(1),
        height = drawable.intrinsicHeight.coerceAtLeast(1),
    )
