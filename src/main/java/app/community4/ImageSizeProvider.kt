package app.community4

import app.community2.ResizeResult
import app.content13.StorageLocation

/**
 * The pixel size of a remote image, read from the image loaded at the given scale
 * (`app.community2.ImageSizeFetcher`); the feeds keep it to lay out a post's images.
 */
interface ImageSizeProvider {
    suspend fun fetchImageSize(url: String, storageLocation: StorageLocation?, scale: Int = DEFAULT_SCALE): ResizeResult

    companion object {
        /** The feeds read only an image's proportions, so a small size is loaded. */
        const val DEFAULT_SCALE = 100
    }
}
