package app.ui.modifiers

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage
import coil.request.ImageRequest

/**
 * Draws the image that [request] loads, through Coil's AsyncImage, tinted by [colorFilter] when given;
 * a failed load is reported to [onState]'s error callback.
 */
@Composable
fun ImageAsync(
    request: ImageRequest,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    contentScale: ContentScale = ContentScale.Fit,
    colorFilter: ColorFilter? = null,
    onState: ImageAsyncState? = null,
) {
    AsyncImage(
        model = request,
        contentDescription = contentDescription,
        modifier = modifier,
        contentScale = contentScale,
        colorFilter = colorFilter,
        onError = onState?.onError?.let { onError -> { error -> onError(error.result.request, error.result.throwable) } },
    )
}
