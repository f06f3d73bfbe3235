/*
 * Builds sample UiResourceItemHeader values and the ResourceItemHeader composable that draws one
 * header row. The row has a thumbnail with a badge over it, then a column holding an optional
 * title and one line of text. That line joins the description, each category and the date into a
 * single AnnotatedString. A tap on the line runs the description's onClick only when the tap lands
 * on an annotation tagged with the description's clickTag. The enabled flag only changes the alpha
 * of the whole row.
 */
package app.feed.content

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.text.AvatarSize
import app.text.ImageContent
import app.text.ResourceOrString
import app.text.resolve
import app.ui.modifiers.clickableWithRipple
import badge.Badge
import badge.BadgeContent
import ui.avatar.Avatar
import app.resources.ButtonStyle
import ui.theme.DesignSystemTheme

/**
 * Sample with two categories, so the text line reads as the description, then "・Categorie
 * 1・Categorie 2", then "・" and the date.
 */
val postItemPreview = UiResourceItemHeader(
    thumbnail = ImageContent.WebImage(""),
    title = ResourceOrString.ofText("Jordan Ellis"),
    description = UiClickableText(
        text = ResourceOrString.ofText("Published a post in Community 1"),
        clickableText = ResourceOrString.ofText("Community 1"),
        onClick = {}
    ),
    date = "March 9, 2023",
    categories = listOf(
        "Categorie 1",
        "Categorie 2"
    ),
    thumbnailAction = {},
    badge = BadgeContent.Image(ImageContent.ResourceIcon(ButtonStyle.POST))
)

/**
 * Same as the previous sample but with categories null, so the category loop is skipped and only
 * the date follows the description.
 */
val postNoCategoryItemPreview = UiResourceItemHeader(
    thumbnail = ImageContent.WebImage(""),
    title = ResourceOrString.ofText("Jordan Ellis"),
    description = UiClickableText(
        text = ResourceOrString.ofText("Published a post in Community 1"),
        clickableText = ResourceOrString.ofText("Community 1"),
        onClick = {}
    ),
    date = "March 9, 2023",
    categories = null,
    thumbnailAction = {},
    badge = BadgeContent.Image(ImageContent.ResourceIcon(ButtonStyle.POST))
)

private val articleItem = UiResourceItemHeader(
    thumbnail = ImageContent.WebImage(""),
    title = ResourceOrString.ofText("Jordan Ellis"),
    description = UiClickableText(
        text = ResourceOrString.ofText("Published an article in Community 1"),
        clickableText = ResourceOrString.ofText("Community 1"),
        onClick = {}
    ),
    date = "March 9, 2023",
    categories = null,
    thumbnailAction = {},
    badge = BadgeContent.Image(ImageContent.ResourceIcon(ButtonStyle.ARTICLE))
)

private val eventItem = UiResourceItemHeader(
    thumbnail = ImageContent.WebImage(""),
    title = ResourceOrString.ofText("Jordan Ellis"),
    description = UiClickableText(
        text = ResourceOrString.ofText("Published an event in Community 1"),
        clickableText = ResourceOrString.ofText("Community 1"),
        onClick = {}
    ),
    date = "March 9, 2023",
    categories = null,
    thumbnailAction = {},
    badge = BadgeContent.Image(ImageContent.ResourceIcon(ButtonStyle.EVENT))
)

/**
 * Sets clickableText to null while still passing a non-null onClick.
 */
private val newsItem = UiResourceItemHeader(
    thumbnail = ImageContent.WebImage(""),
    title = ResourceOrString.ofText("Jordan Ellis"),
    description = UiClickableText(
        text = ResourceOrString.ofText("Published in News"),
        clickableText = null,
        onClick = {}
    ),
    date = "March 9, 2023",
    categories = null,
    thumbnailAction = {},
    badge = BadgeContent.Image(ImageContent.ResourceIcon(ButtonStyle.EVENT))
)

private val videoItem = UiResourceItemHeader(
    thumbnail = ImageContent.WebImage(""),
    title = ResourceOrString.ofText("Jordan Ellis"),
    description = UiClickableText(
        text = ResourceOrString.ofText("Published a video in Intranet > Video gallery"),
        clickableText = ResourceOrString.ofText("Video gallery"),
        onClick = {}
    ),
    date = "March 9, 2023",
    categories = null,
    thumbnailAction = {},
    badge = BadgeContent.Image(ImageContent.ResourceIcon(ButtonStyle.VIDEO))
)

private val playlistItem = UiResourceItemHeader(
    thumbnail = ImageContent.WebImage(""),
    title = ResourceOrString.ofText("Jordan Ellis"),
    description = UiClickableText(
        text = ResourceOrString.ofText("Published a playlist in Intranet > Video gallery"),
        clickableText = ResourceOrString.ofText("Video gallery"),
        onClick = {}
    ),
    date = "March 9, 2023",
    categories = null,
    thumbnailAction = {},
    badge = BadgeContent.Image(ImageContent.ResourceIcon(ButtonStyle.PLAYLIST))
)

/**
 * With thumbnail and title both null, the badge is centered in the empty thumbnail box and no
 * title is drawn. Because onClick is null, the click handler does nothing even if an annotation is
 * hit.
 */
private val courseItem = UiResourceItemHeader(
    thumbnail = null,
    title = null,
    description = UiClickableText(
        text = ResourceOrString.ofText("You are enrolled in a training course"),
        clickableText = null,
        onClick = null
    ),
    date = "March 9, 2023",
    categories = null,
    thumbnailAction = {},
    badge = BadgeContent.Image(ImageContent.ResourceIcon(ButtonStyle.TRAINING))
)

/**
 * Renders one header row from uiResourceItemHeader. Every part of the row (thumbnail, badge,
 * title, description, categories, date) is skipped when its field is null, except the thumbnail
 * box, which always keeps its size.
 */
@Composable
fun ResourceItemHeader(
    uiResourceItemHeader: UiResourceItemHeader,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    val badge = uiResourceItemHeader.badge
    // This is the only place enabled is read. It dims the whole row through alpha, and the click
    // handlers below stay attached either way.
    val alpha = if (enabled) {
        ContentAlpha.high
    } else {
        ContentAlpha.disabled
    }
    Row(
        modifier = modifier
            .testTag("ResourceItemHeader")
            .fillMaxWidth()
            .alpha(alpha)
    ) {
        // The badge sits in the thumbnail's corner, or alone in the center when there is no thumbnail.
        Box(
            contentAlignment = if (uiResourceItemHeader.thumbnail != null) Alignment.BottomEnd else Alignment.Center
        ) {
            // The box is laid out at THUMBNAIL size even when there is no image, so text columns
            // line up across rows. The 4dp end and bottom padding lets a BottomEnd-aligned badge
            // overlap the image corner, and the safe call makes a tap a no-op when thumbnailAction
            // is null.
            Box(
                modifier = Modifier
                    .testTag("ResourceItemHeader.Thumbnail")
                    .size(AvatarSize.THUMBNAIL.dimension)
                    .padding(end = 4.dp, bottom = 4.dp)
                    .clickableWithRipple(onClick = { uiResourceItemHeader.thumbnailAction?.invoke() })
            ) {
                val thumbnail = uiResourceItemHeader.thumbnail
                if (thumbnail != null) {
                    Avatar(thumbnail, AvatarSize.THUMBNAIL)
                }
            }
            // The badge uses a dark background with a faint dark border and light content, taken
            // from the theme's color system.
            if (badge != null) {
                val colors = DesignSystemTheme.ColorSystem
                val borderColor = colors.dark.faintest
                val backgroundColor = colors.dark.medium
                val iconColor = colors.light.high
                Badge(
                    uiBadge = badge,
                    backgroundColor = backgroundColor,
                    border = borderColor,
                    contentColor = iconColor
                )
            }
        }
        Spacer(modifier = Modifier.size(12.dp))
        // weight(1f) gives the column all width left after the thumbnail and the 12dp spacer. The
        // minimum height keeps short rows at least DesignSystemTheme.dimensions.sizes.medium tall,
        // and the content is centered vertically within it.
        Column(
            modifier = Modifier
                .weight(1f)
                .align(Alignment.CenterVertically)
                .defaultMinSize(minHeight = DesignSystemTheme.dimensions.sizes.medium),
            verticalArrangement = Arrangement.Center
        ) {
            Row(modifier = Modifier.fillMaxWidth()) {
                // The title resolves against the current context. When it is null, neither the
                // Text nor its trailing spacer is emitted, and the Row stays empty.
                val title = uiResourceItemHeader.title?.resolve(LocalContext.current)
                if (title != null) {
                    Text(
                        text = title,
                        modifier = Modifier
                            .testTag("ResourceItemHeader.Title")
                            .fillMaxWidth()
                            .weight(1f),
                        color = DesignSystemTheme.ColorSystem.dark.high,
                        style = DesignSystemTheme.typography.title
                    )
                    Spacer(modifier = Modifier.size(DesignSystemTheme.dimensions.spacing.small))
                }
            }

            // Segments are appended with +, which keeps each segment's styles and annotations. The
            // description comes first, so its annotation offsets stay valid in the joined text
            // that the click handler searches.
            var annotatedText = AnnotatedString("")
            val description = uiResourceItemHeader.description
            if (description != null) {
                // Passes the normal text color and the primary highlight color to buildAnnotated.
                // The click handler later looks in this text for annotations under
                // description.clickTag.
                annotatedText += description.buildAnnotated(
                    LocalContext.current,
                    DesignSystemTheme.ColorSystem.dark.high,
                    DesignSystemTheme.ColorSystem.primary.high
                )
            }
            val categories = uiResourceItemHeader.categories
            if (categories != null) {
                // Each category gets a "・" (U+30FB) separator in front and uses the dark.high
                // color. For example, description "X" with categories ["A", "B"] gives "X・A・B"
                // before the date.
                for (category in categories) {
                    annotatedText += buildAnnotatedString {
                        withStyle(SpanStyle(color = DesignSystemTheme.ColorSystem.dark.high)) {
                            append("\u30fb")
                            append(category.toString())
                        }
                    }
                }
            }
            // The date gets the same separator but the dark.low color, so it reads as less
            // prominent than the categories.
            val date = uiResourceItemHeader.date
            if (date != null) {
                annotatedText += buildAnnotatedString {
                    withStyle(SpanStyle(color = DesignSystemTheme.ColorSystem.dark.low)) {
                        append("\u30fb")
                        append(date)
                    }
                }
            }
            // U+30FB is not whitespace, so any category or a non-null date, even an empty one,
            // makes the text non-blank. The line is hidden only when there are no categories, the
            // date is null, and the description is null or resolves to blank text.
            if (annotatedText.text.isNotBlank()) {
                // getStringAnnotations(tag, offset, offset) returns the annotations with that tag
                // covering the tapped character. A tap on the categories, the date or untagged
                // description text finds none and is ignored.
                ClickableText(
                    text = annotatedText,
                    modifier = Modifier.testTag("ResourceItemHeader.Description"),
                    style = DesignSystemTheme.typography.body,
                    onClick = { offset ->
                        // Only a tap on the annotated, clickable part of the description runs its action.
                        val clickableDescription = uiResourceItemHeader.description
                        if (clickableDescription != null &&
                            annotatedText.getStringAnnotations(clickableDescription.clickTag, offset, offset)
                                .firstOrNull() != null
                        ) {
                            // onClick is nullable, as in the course sample, so a tap on a tagged
                            // span can still do nothing.
                            clickableDescription.onClick?.invoke()
                        }
                    }
                )
            }
        }
    }
}
