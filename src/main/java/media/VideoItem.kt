/*
 * Draws a clickable video list entry with Jetpack Compose. VideoItem picks a layout from the
 * UiVideo variant. The large layout stacks a thumbnail, a title, an optional author row and a
 * metadata line in a column, inside a full-width clickable row. The thumbnail is loaded with Coil
 * from a URL chosen by the screen width, and a duration badge is drawn over its bottom end corner.
 * The author row loads a circular avatar with one placeholder and draws nothing when the name is
 * blank.
 */
package media

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import coil.request.ImageRequest
import coil.size.Scale
import app.ui.modifiers.clickableWithRipple
import coil.compose.AsyncImage
import image.withPlaceholder
import model.UiAuthor
import ui.theme.DesignSystemTheme

@Composable
fun VideoItem(
    uiVideo: UiVideo,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // Each UiVideo variant maps to its own layout, and Large is the one variant given a layout
    // here.
    when (uiVideo) {
        is UiVideo.Large -> VideoItemLarge(
            video = uiVideo,
            modifier = modifier,
            onClick = onClick,
        )
    }
}

@Composable
private fun VideoItemLarge(
    video: UiVideo.Large,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
) {
    // The caller's modifier goes to the inner Column, not the clickable Row, so padding or size
    // passed in sits inside the ripple area while the click target stays full width.
    ListItem(onClick = onClick) {
        Column(modifier = modifier) {
            VideoThumbnail(thumbnail = video.thumbnail)
            Spacer(Modifier.size(DesignSystemTheme.dimensions.spacing.small))
            Text(
                text = video.title,
                color = DesignSystemTheme.Colors.content.primary,
                lineHeight = TitleDimens.lineHeight,
                overflow = TextOverflow.Ellipsis,
                maxLines = TitleDimens.maxLines,
                style = DesignSystemTheme.typography.title,
            )
            // The extra-small gap is added only together with the author row. A missing author
            // leaves one gap between the title and the metadata, while a non-null author with a
            // blank name keeps this spacer even though Author draws nothing.
            if (video.author != null) {
                Spacer(Modifier.size(DesignSystemTheme.dimensions.spacing.extraSmall))
                Author(
                    author = video.author,
                    color = DesignSystemTheme.Colors.content.secondary,
                )
            }
            Spacer(Modifier.size(DesignSystemTheme.dimensions.spacing.extraSmall))
            // Joins the two info strings with a spaced katakana middle dot, e.g. "12K views ・ 3
            // days ago", and ends the text with an ellipsis past MetadataDimens.maxLines.
            Text(
                text = video.primaryInfo + " \u30fb " + video.secondaryInfo,
                color = DesignSystemTheme.Colors.content.secondary,
                lineHeight = MetadataDimens.lineHeight,
                overflow = TextOverflow.Ellipsis,
                maxLines = MetadataDimens.maxLines,
                style = DesignSystemTheme.typography.caption,
            )
        }
    }
}

@Composable
private fun ListItem(
    onClick: (() -> Unit)?,
    content: @Composable () -> Unit,
) {
    // onClick may be null. The wrapper lambda calls it only when present, so the row still ripples
    // and takes clicks with no effect when no handler is given.
    Row(
        modifier = Modifier
            .clickableWithRipple(onClick = { onClick?.invoke() })
            .fillMaxWidth(),
    ) {
        content()
    }
}

@Composable
private fun VideoThumbnail(thumbnail: UiVideoThumbnail) {
    when (thumbnail) {
        is UiVideoThumbnail.Image -> ImageItemLarge(thumbnail = thumbnail)
    }
}

@Composable
private fun ImageItemLarge(thumbnail: UiVideoThumbnail.Image) {
    // The image is clipped to the thumbnail corner radius and the badge to its own smaller shape,
    // both taken from the dimension objects.
    val imageShape = RoundedCornerShape(ThumbnailDimens.cornerRadius)
    val durationShape = RoundedCornerShape(DurationDimens.cornerRadius)
    val contentScale = ContentScale.Crop
    // The image request takes the thumbnail URL closest to the current screen width in dp and
    // crossfades it in over the placeholder. It pairs Scale.FILL with ContentScale.Crop, so the
    // image fills the fixed aspect ratio and any overflow is cropped.
    Box {
        // Only the duration badge is aligned; the image sits at the box's top start and gives it
        // its size, so the badge's end and bottom are measured against the image.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(thumbnail.image.closestThumbnailUrl(LocalConfiguration.current.screenWidthDp))
                .crossfade(true)
                .withPlaceholder(DesignSystemTheme.Images.placeholder)
                .scale(Scale.FILL)
                .build(),
            contentDescription = null,
            modifier = Modifier
                .aspectRatio(ThumbnailDimens.aspectRatio)
                .clip(imageShape),
            contentScale = contentScale,
        )
        // Modifier order matters here. The first padding is the margin from the image edge, then
        // the clip and the translucent background, and the last padding is the space between the
        // text and the badge edge. Swapping the paddings would move the background.
        Text(
            text = thumbnail.duration,
            modifier = Modifier
                // Duration badge pinned to a corner of the thumbnail
                .align(Alignment.BottomEnd)
                .padding(DurationDimens.margin)
                .clip(durationShape)
                .background(DesignSystemTheme.Colors.content.main.copy(alpha = DurationDimens.overlayAlpha))
                .padding(
                    horizontal = DesignSystemTheme.dimensions.spacing.small,
                    vertical = DesignSystemTheme.dimensions.spacing.extraSmall,
                ),
            color = DesignSystemTheme.Colors.white.main,
            overflow = TextOverflow.Ellipsis,
            maxLines = DurationDimens.maxLines,
            style = DesignSystemTheme.typography.caption,
        )
    }
}

@Composable
private fun Author(
    author: UiAuthor,
    color: Color = DesignSystemTheme.Colors.content.secondary,
) {
    // Nothing is shown for an author without a name
    if (author.name.isBlank()) {
        return
    }
    // One placeholder drawable is used while loading, on error and when avatarUrl is null, so the
    // avatar circle always shows something beside the name.
    Row(verticalAlignment = Alignment.CenterVertically) {
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(author.avatarUrl)
                .crossfade(true)
                .placeholder(AuthorDimens.Avatar.placeholder)
                .error(AuthorDimens.Avatar.placeholder)
                .fallback(AuthorDimens.Avatar.placeholder)
                .scale(Scale.FILL)
                .build(),
            contentDescription = null,
            modifier = Modifier
                .size(AuthorDimens.Avatar.size)
                .clip(CircleShape),
            contentScale = ContentScale.Crop,
        )
        Spacer(Modifier.size(DesignSystemTheme.dimensions.spacing.small))
        // The name color defaults to the secondary content color, and VideoItemLarge passes that
        // same color explicitly.
        Text(
            text = author.name,
            color = color,
            lineHeight = AuthorDimens.lineHeight,
            overflow = TextOverflow.Ellipsis,
            maxLines = AuthorDimens.maxLines,
            style = DesignSystemTheme.typography.caption,
        )
    }
}
