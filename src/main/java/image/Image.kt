package image

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import app.text.ImageContent
import coil.compose.AsyncImage

/**
 * Draws an [ImageContent]: a resource icon from its painter, a web image through Coil. The tint
 * applies when the image allows its colour to be overridden and a tint is given, as in
 * app.image.Image.
 */
@Composable
fun Image(
    modifier: Modifier = Modifier,
    content: ImageContent,
    tint: Color?,
) {
    val colorFilter = tint?.takeIf {
        when (content) {
            is ImageContent.ResourceIcon -> content.canOverrideColor
            is ImageContent.WebImage -> content.canOverrideColor
        }
    }?.let { ColorFilter.tint(it) }
    when (content) {
        is ImageContent.ResourceIcon -> androidx.compose.foundation.Image(
            painter = painterResource(content.iconResId),
            contentDescription = content.contentDescription,
            contentScale = ContentScale.Fit,
            modifier = modifier,
            colorFilter = colorFilter,
        )
        is ImageContent.WebImage -> AsyncImage(
            model = content.url,
            contentDescription = content.contentDescription,
            contentScale = ContentScale.Fit,
            modifier = modifier,
            colorFilter = colorFilter,
        )
    }
}
