/*
 * Shows a picker item's thumbnail through AsyncImage. Image attachments load their thumbnail URI,
 * falling back to the full URI, and are clipped to the theme's thumbnail shape and cropped. Every
 * other type gets a model mapped from its MIME type and is fitted, unclipped.
 */
package app.filethumbnail

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import app.cache2.ImageOptions
import app.image.compose.AsyncImage
import app.image.compose.ImageModelMapper
import attachment.state.AttachmentPickerItemState
import theme.AppTheme

@Composable
fun showFileThumbnail(
    fileItem: AttachmentPickerItemState,
    modifier: Modifier = Modifier,
) {
    val imageType = "image"
    val fileType = fileItem.attachmentMetaData.type
    // Only an exact match with "image" counts as an image; any other type value takes the
    // MIME-type path.
    val isImageType = fileType == imageType

    val imageModel = when {
        isImageType -> fileItem.attachmentMetaData.thumbnailUri ?: fileItem.attachmentMetaData.uri
        else -> ImageModelMapper.map(fileItem.attachmentMetaData.mimeType)
    }

    val contentModifier = when {
        isImageType -> modifier.clip(AppTheme.shapes.thumbnail)
        else -> modifier
    }

    val contentScale = when {
        isImageType -> ContentScale.Crop
        else -> ContentScale.Fit
    }

    // Remembering the lambda keyed on the model hands AsyncImage the same function instance across
    // recompositions until the model changes.
    val getImageModel: () -> Any = remember(imageModel) { { imageModel } }

    AsyncImage(
        getImageModel = getImageModel,
        modifier = contentModifier,
        options = ImageOptions(
            contentScale = contentScale,
        ),
    )
}
