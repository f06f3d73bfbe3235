package imagestate

import android.graphics.drawable.Drawable
import app.cache2.CacheLevel

sealed class ImageState {
    data object None : ImageState()

    data object Loading : ImageState()

    /**
     * Both fields are nullable, so a failure may carry no error drawable and no cause.
     */
    data class Failure(
        val errorDrawable: Drawable?,
        val reason: Throwable?
    ) : ImageState()

    /**
     * A class indicating the loading was successful.
     *
     * @property drawable The output image.
     */
    data class Success(
        val drawable: Drawable?,
        /**
         * Where the drawable came from.
         *
         * @see CacheLevel
         */
        val dataSource: CacheLevel,
    ) : ImageState()
}
