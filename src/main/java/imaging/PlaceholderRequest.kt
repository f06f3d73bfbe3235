package imaging

import android.graphics.drawable.Drawable
import coil.request.ImageRequest

/**
 * Shows [drawable] while the image loads, when loading fails and when there is no data to load,
 * as image.withPlaceholder does for a drawable resource.
 */
fun ImageRequest.Builder.withPlaceholder(drawable: Drawable?): ImageRequest.Builder =
    placeholder(drawable).error(drawable).fallback(drawable)
