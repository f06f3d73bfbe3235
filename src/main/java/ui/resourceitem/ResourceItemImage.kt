/*
 * Renders an image resource item as a tappable thumbnail. The shape and content scale come from
 * the caller's arguments when given, otherwise from the thumbnail's own ratio.
 */
package ui.resourceitem

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import app.text.ImageContent
import app.text.ImageShape
import app.ui.modifiers.clickableWithRipple
import app.ui.thumbnail.Thumbnail

private val previewItem = ResourceItem.MediaItem.Image(
    resourceItemId = "resourceItemId",
    isEnabled = true,
    onClick = null,
    thumbnail = ImageContent.WebImage("https://cdn.pixabay.com/photo/2020/04/18/20/28/abstract-5060937_1280.png")
)

@Composable
fun ResourceItemImageAttachment(
    uiResourceItem: ResourceItem.MediaItem.Image,
    shape: ImageShape? = null,
    contentScale: ContentScale? = null,
) {
    val thumbnail = uiResourceItem.thumbnail
    // Without an explicit shape or a thumbnail ratio, fall back to 16:9
    val uiShape = shape ?: thumbnail.ratio ?: ImageShape.Aspect(16f / 9f)
    // An explicit contentScale wins. Otherwise a thumbnail with a known ratio is cropped to fill
    // its shape, while one without a ratio is scaled to the width of the 16:9 fallback box.
    val uiContentScale = contentScale ?: when (thumbnail.ratio) {
        null -> ContentScale.FillWidth
        else -> ContentScale.Crop
    }
    Box(
        modifier = Modifier.clickableWithRipple {
            // When onClick is null, a tap runs nothing.
            uiResourceItem.onClick?.invoke()
        },
        contentAlignment = Alignment.TopStart,
    ) {
        Thumbnail(
            image = thumbnail,
            contentSize = uiShape,
            contentScale = uiContentScale
        )
    }
}
