/*
 * Each lambda is created once, when the object is first initialised, so every caller gets the same
 * instance on every recomposition.
 */
package gartelor.ui

import androidx.compose.runtime.Composable
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope

/** Loading and error contents shown by the asynchronously loaded card images. */
internal object RenderImageSingletons {
    val loadingContent: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit =
        { ImageLoading() }
    val errorContent: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit =
        { ImageError() }
    /**
     * Renders the same content as `loadingContent`, but as a separate instance so the secondary
     * image slot has its own reference; `secondaryErrorContent` mirrors `errorContent` the same
     * way.
     */
    val secondaryLoadingContent: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Loading) -> Unit =
        { ImageLoading() }
    val secondaryErrorContent: @Composable SubcomposeAsyncImageScope.(AsyncImagePainter.State.Error) -> Unit =
        { ImageError() }
}
