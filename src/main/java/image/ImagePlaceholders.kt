package image

import androidx.annotation.DrawableRes
import coil.request.ImageRequest

/**
 * Shows the drawable [drawableResId] while the image loads, when loading fails and when there is
 * no data to load.
 */
fun ImageRequest.Builder.withPlaceholder(@DrawableRes drawableResId: Int): ImageRequest.Builder =
    placeholder(drawableResId).error(drawableResId).fallback(drawableResId)
