/*
 * Measures an image's pixel size by loading it with the Coil ImageLoader on the IO dispatcher. The
 * URL is first rewritten by storage location to ask for a copy scaled to the given size, and the
 * load result is then mapped to a ResizeResult success or error.
 */
package app.community2

import android.content.Context
import app.community4.ImageSizeProvider
import app.content13.StorageLocation
import app.helpers.DispatcherProvider
import coil.ImageLoader
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.ImageResult
import coil.request.SuccessResult
import kotlinx.coroutines.withContext

class ImageSizeFetcher(
    private val context: Context,
    private val dispatcherProvider: DispatcherProvider,
    private val imageLoader: ImageLoader
) : ImageSizeProvider {

    override suspend fun fetchImageSize(url: String, storageLocation: StorageLocation?, scale: Int): ResizeResult {
        return withContext(dispatcherProvider.io()) {
            val uri = when (storageLocation) {
                // Drops the last "/name.ext" path segment before appending the size suffix
                StorageLocation.LOCAL -> Regex("\\/([^\\/]+)\\.[^\\/]+$").replace(url, "") + "=s" + scale
                StorageLocation.HAUSSMANN -> url + "?size=" + scale
                else -> {
                    // Other or null locations get a size query only on media permalink paths with
                    // numeric organization and media ids; every other URL loads unchanged.
                    if (Regex("\\/v2\\/organizations\\/[0-9]+\\/medias\\/[0-9]+\\/permalink").containsMatchIn(url)) {
                        url + "?size=" + scale
                    } else {
                        url
                    }
                }
            }
            val request = ImageRequest.Builder(context).data(uri).build()
            when (val result: ImageResult = imageLoader.execute(request)) {
                is SuccessResult -> {
                    val height = result.drawable.intrinsicHeight
                    val width = result.drawable.intrinsicWidth
                    // A drawable with no intrinsic size reports -1, so that case counts as an
                    // error.
                    if (height <= 0 || width <= 0) {
                        ResizeResult.Error(error = "Image Size error: $url")
                    } else {
                        ResizeResult.Success(height = height, width = width)
                    }
                }
                is ErrorResult -> ResizeResult.Error(error = result.throwable.message)
            }
        }
    }
}
