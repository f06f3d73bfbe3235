/*
 * Maps each CacheResult case to the matching ImageState. The drawable is cast with as?, so a
 * non-Drawable becomes null instead of throwing; dataSource and reason pass through unchanged.
 */
package imagestate

import android.graphics.drawable.Drawable
import app.cache2.CacheResult

fun CacheResult.toImageState(): ImageState {
    return when (this) {
        is CacheResult.None -> ImageState.None
        is CacheResult.Loading -> ImageState.Loading

        is CacheResult.Success ->
            ImageState.Success(
                drawable = drawable as? Drawable,
                dataSource = dataSource
            )

        is CacheResult.Failure ->
            ImageState.Failure(
                errorDrawable = drawable as? Drawable,
                reason = reason
            )
    }
}
