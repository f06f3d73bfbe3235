/*
 * Draws an ImageContent in Compose: resource icons are painted locally and web images are loaded
 * asynchronously through Coil. Both paths fit the image inside the modifier's bounds and apply the
 * optional tint only when the content allows its color to be overridden.
 */
package app.image

import android.graphics.drawable.ColorDrawable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import app.text.ImageContent
import app.ui.modifiers.ImageAsync
import coil.request.ImageRequest
import coil.size.Scale
import modifiers.withDrawable
import ui.theme.DesignSystemTheme

@Composable
fun Image(
    modifier: Modifier = Modifier,
    image: ImageContent,
    buttonIcon: Color? = null
) {
    when (image) {
        is ImageContent.ResourceIcon -> LocalImage(modifier, image, buttonIcon)
        is ImageContent.WebImage -> WebImage(modifier, image, buttonIcon)
    }
}

@Composable
fun LocalImage(
    modifier: Modifier,
    image: ImageContent.ResourceIcon,
    buttonIcon: Color?
) {
    val painter = painterResource(image.iconResId)
    val contentDescription = image.contentDescription
    // The tint needs both canOverrideColor and a non-null buttonIcon; otherwise the image keeps
    // its own colors.
    val colorFilter = if (image.canOverrideColor && buttonIcon != null) {
            ColorFilter.tint(buttonIcon)
        } else {
            null
        }
    androidx.compose.foundation.Image(
        painter = painter,
        contentDescription = contentDescription,
        contentScale = ContentScale.Fit,
        modifier = modifier,
        colorFilter = colorFilter
    )
}

@Composable
fun WebImage(
    modifier: Modifier,
    image: ImageContent.WebImage,
    buttonIcon: Color?
) {
    val imageRequest = ImageRequest.Builder(LocalContext.current)
        .data(image.url)
        .withDrawable(ColorDrawable(DesignSystemTheme.Colors.dark.faintest.toArgb()))
        .scale(Scale.FILL)
        .apply {
            // The image's own imageLoaderConfig runs last on the builder, so it can override the
            // data, drawable or scale set above.
            image.imageLoaderConfig?.invoke(this)
        }
        .build()
    val contentDescription = image.contentDescription
    val colorFilter = if (image.canOverrideColor && buttonIcon != null) {
            ColorFilter.tint(buttonIcon)
        } else {
            null
        }
    // onState from the content is forwarded, so the content's owner observes the request's state
    // changes.
    ImageAsync(
        request = imageRequest,
        contentDescription = contentDescription,
        modifier = modifier,
        contentScale = ContentScale.Fit,
        onState = image.onState,
        colorFilter = colorFilter
    )
}
