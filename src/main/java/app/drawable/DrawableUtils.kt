package app.drawable

import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import androidx.compose.ui.geometry.Size

/**
 * What DrawablePainter reads of a drawable and where it posts the drawable's frames; ViewUtils holds
 * the same for Java callers.
 */
internal object DrawableUtils {
    private val mainHandler by lazy(LazyThreadSafetyMode.NONE) { Handler(Looper.getMainLooper()) }

    /** The drawable's intrinsic size, or [Size.Unspecified] when it has none (a negative side). */
    fun intrinsicSize(drawable: Drawable): Size =
        if (drawable.intrinsicWidth >= 0 && drawable.intrinsicHeight >= 0) {
            Size(drawable.intrinsicWidth.toFloat(), drawable.intrinsicHeight.toFloat())
        } else {
            Size.Unspecified
        }

    fun mainHandler(): Handler = mainHandler
}
