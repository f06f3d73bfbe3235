/*
 * Composable that loads an optional image into a circle of the given avatar size, with memory and
 * disk caching turned off and a theme placeholder shown.
 */
package ui.avatar

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import app.text.ImageContent
import app.text.AvatarSize as Size
import app.ui.modifiers.ImageAsync
import image.withPlaceholder
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.size.Scale as ImageScale
import ui.theme.DesignSystemTheme

@Composable
fun Avatar(model: ImageContent?, size: Size, scale: ContentScale = ContentScale.Crop) {
    val context = LocalContext.current
    // With a null model, the request has null data and no extra config. The FILL scale here is the
    // loader's scale, separate from the contentScale parameter used for drawing.
    val requestBuilder = ImageRequest.Builder(context)
        .memoryCachePolicy(CachePolicy.DISABLED).diskCachePolicy(CachePolicy.DISABLED)
        .data(model?.getSource())
        .withPlaceholder(DesignSystemTheme.Images.placeholder)
        .scale(ImageScale.FILL)
    // Lets the model adjust the request before it is built
    model?.imageLoaderConfig?.invoke(requestBuilder)
    ImageAsync(
        request = requestBuilder.build(),
        modifier = Modifier.size(size.dimension).clip(CircleShape),
        contentDescription = model?.contentDescription,
        contentScale = scale
    )
}
