package app.ui.modifiers

import androidx.annotation.DrawableRes
import coil.request.ImageRequest

/**
 * Shows the drawable resource [resId] while the image loads, when loading fails and when there is
 * no data to load.
 */
fun ImageRequest.Builder.withResId(@DrawableRes resId: Int): ImageRequest.Builder =
    placeholder(resId).error(resId).fallback(resId)
