/*
 * Shows a remote image as a sized thumbnail. It builds a Coil ImageRequest with a design-system
 * placeholder and fill scaling, lets the image apply its own loader settings, then hands the
 * request to ImageAsync with the size, an optional rounded clip and the image's state callback.
 */
package app.ui.thumbnail

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import app.text.ImageContent
import app.text.ImageShape
import app.ui.modifiers.ImageAsync
import app.ui.modifiers.applyContentSize
import app.ui.modifiers.conditional
import image.withPlaceholder
import coil.request.ImageRequest
import coil.size.Scale
import ui.theme.DesignSystemTheme

@Composable
fun Thumbnail(
    modifier: Modifier = Modifier,
    image: ImageContent,
    contentSize: ImageShape,
    isRound: Boolean = false,
    contentScale: ContentScale = ContentScale.Crop
) {
    val context = LocalContext.current
    val imageRequest =
        ImageRequest.Builder(context)
            .data(image.getSource())
            .withPlaceholder(DesignSystemTheme.Images.placeholder)
            .scale(Scale.FILL)

    // This runs after the defaults are set, so any placeholder or scale it sets on the same
    // builder replaces them. A null config skips this step.
    image.imageLoaderConfig?.invoke(imageRequest)

    ImageAsync(
        request = imageRequest.build(),
        contentDescription = image.contentDescription,
        modifier = modifier
            .applyContentSize(contentSize)
            // Round thumbnails are clipped to rounded corners
            .conditional(isRound) { clip(RoundedCornerShape(ThumbnailDefaults.cornerRadius)) },
        onState = image.onState,
        contentScale = contentScale
    )
}
