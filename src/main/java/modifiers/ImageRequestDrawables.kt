package modifiers

import android.graphics.drawable.Drawable
import coil.request.ImageRequest

/**
 * Shows [drawable] while the image loads, when loading fails and when there is no data to load.
 */
fun ImageRequest.Builder.withDrawable(drawable: Drawable?): ImageRequest.Builder =
    placeholder(drawable).error(drawable).fallback(drawable)
