/*
 * Renders a journeys card as a video item in one of two Compose layouts: a compact list row or a
 * full-width preview card. ResourceItemVideo picks the layout from the card's subtype.
 * VideoListItem hands its row content to ResourceItemList, which receives the click, enabled state
 * and item content, while VideoPreviewItem builds its own clickable column. Both layouts add each
 * optional piece (thumbnail, title, texts, social parts) only when its value is present, and most
 * spacers sit inside the same condition as the piece they separate, so an absent value also drops
 * its gap. Colors, type and spacing all come from DesignSystemTheme.
 */
package ui.resourceitem

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.feed.content.ItemContent
import app.feed.content.ResourceItemHeader
import app.feed.content.ResourceItemList
import app.feed.item.SocialInfoComponent
import app.text.ImageContent
import app.text.ImageShape
import app.text.ElementSize
import app.text.resolve
import app.ui.modifiers.clickableWithRipple
import app.ui.modifiers.testTag
import app.ui.thumbnail.Thumbnail
import badge.Badge
import badge.BadgeContent
import ui.designsystem.R
import ui.interaction.InteractionBar
import ui.theme.DesignSystemTheme

/**
 * A sample Video media item built with a web thumbnail and noOp as its click handler, so tapping
 * it does nothing.
 */
private val sampleVideoItem = ResourceItem.MediaItem.Video(
    resourceItemId = "6",
    onClick = ::noOp,
    id = "videoId",
    thumbnail = ImageContent.WebImage(url = "https://cdn.pixabay.com/photo/2020/04/18/20/28/abstract-5060937_1280.png"),
)

/**
 * Chooses the layout from the card's subtype. itemContent and the trailing content slot are passed
 * only to the list layout, so a Preview card ignores both.
 */
@Composable
fun ResourceItemVideo(
    uiResourceItem: ResourceItem.JourneysCard,
    itemContent: ItemContent? = null,
    content: (@Composable () -> Unit)? = null,
) {
    when (uiResourceItem) {
        is ResourceItem.JourneysCard.List -> VideoListItem(uiResourceItem, itemContent, content)
        is ResourceItem.JourneysCard.Preview -> VideoPreviewItem(uiResourceItem = uiResourceItem)
    }
}

/**
 * List layout delegated to ResourceItemList. When isEnabled is false, onClick is passed as null
 * and isPrimary as false, so a disabled item gets no click handler from this code and is drawn as
 * non-primary.
 */
@Composable
private fun VideoListItem(
    item: ResourceItem.JourneysCard.List,
    itemContent: ItemContent? = null,
    content: (@Composable () -> Unit)? = null,
) = ResourceItemList(
    modifier = Modifier.testTag("ResourceVideoListType"),
    onClick = if (item.isEnabled) item.onClick else null,
    itemContent = itemContent,
    isPrimary = item.isEnabled,
    backgroundColor = DesignSystemTheme.Colors.background.primary,
    content = {
        Row {
            // The thumbnail block and its 12dp spacer appear only when a thumbnail exists, so
            // without one the text column starts at the row's leading edge.
            item.thumbnail?.let { thumbnail ->
                Box(contentAlignment = Alignment.BottomEnd) {
                    // The 4dp end and bottom padding makes the outer Box 4dp larger than the
                    // thumbnail on those sides. The BottomEnd-aligned badge therefore sits over
                    // the thumbnail's corner while sticking out past it.
                    Box(modifier = Modifier.padding(end = 4.dp, bottom = 4.dp)) {
                        Thumbnail(
                            image = thumbnail,
                            contentSize = ImageShape.Square(ElementSize.M),
                            contentScale = ContentScale.Crop
                        )
                    }
                    // Declared after the thumbnail so it is drawn on top of it, marking the item
                    // as a video.
                    Badge(
                        uiBadge = BadgeContent.Image(ImageContent.ResourceIcon(R.drawable.ic_attachment_video))
                    )
                }
                Spacer(
                    modifier = Modifier.size(12.dp)
                )
            }
            Column {
                // Content Title
                if (!item.title.isNullOrBlank()) {
                    // The title takes weight 1f, so the caller's content slot keeps only its own
                    // width at the row's end. Because content is invoked only inside this row, it
                    // is never shown when the title is null or blank.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = item.title,
                            modifier = Modifier.weight(1f),
                            color = DesignSystemTheme.Colors.content.primary,
                            lineHeight = ResourceItemTitle.lineHeight,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            style = DesignSystemTheme.typography.title,
                        )
                        content?.invoke()
                    }

                    // Added only with the title, so the gap between the title and the author line
                    // disappears when there is no title.
                    Spacer(
                        modifier = Modifier.size(DesignSystemTheme.dimensions.spacing.extraSmall)
                    )
                }

                // A null author, a null fullName or a blank fullName all skip this line. orEmpty
                // only turns the nullable name into the non-null String that Text needs.
                if (!item.author?.fullName.isNullOrBlank()) {
                    Text(
                        text = item.author?.fullName.orEmpty(),
                        color = DesignSystemTheme.Colors.content.secondary,
                        lineHeight = ResourceItemDescription.lineHeight,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 4,
                        style = DesignSystemTheme.typography.body,
                    )
                }

                // Unlike the title, the excerpt's spacer comes before its text, so the gap goes
                // between the author line and the excerpt.
                if (!item.excerpt.isNullOrBlank()) {
                    Spacer(
                        modifier = Modifier.size(DesignSystemTheme.dimensions.spacing.extraSmall)
                    )
                    Text(
                        text = item.excerpt,
                        color = DesignSystemTheme.Colors.content.primary,
                        lineHeight = ResourceItemExcerpt.lineHeight,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = DesignSystemTheme.typography.body,
                    )
                }

                // Details line, joined with a middle dot
                listOfNotNull(
                    item.videoLength,
                    item.publicationDate,
                    item.videoSiteName
                ).let {
                    // listOfNotNull drops only nulls, so an empty string still counts as a value
                    // and gets separators around it. When all three values are null, neither the
                    // spacer nor the text is added.
                    if (it.isNotEmpty()) {
                        Spacer(
                            modifier = Modifier.size(DesignSystemTheme.dimensions.spacing.extraSmall)
                        )
                        // With length "3:10", date "2 days" and site "Site" the text reads
                        // "3:10・2 days・Site"; a single present value is shown with no separator.
                        Text(
                            text = it.joinToString("・"),
                            color = DesignSystemTheme.Colors.content.secondary,
                            lineHeight = ResourceItemMetadata.lineHeight,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = DesignSystemTheme.typography.body,
                        )
                    }
                }
            }
        }
    },
)

/**
 * Preview layout: header, an edge-to-edge thumbnail with a play button, optional texts, then
 * optional social info and actions. The click lambda passed to clickableWithRipple is never null,
 * so the whole card shows a ripple even when onClick is null, and in that case a tap does nothing.
 */
@Composable
fun VideoPreviewItem(
    uiResourceItem: ResourceItem.JourneysCard.Preview
) {
    // Context is read once here because the title, views count and subtitle texts must be
    // resolved against it.
    val context: Context = LocalContext.current

    // Modifier order matters here. background and clickableWithRipple come before padding, so both
    // the background and the tap area include the top and bottom padding.
    Column(
        modifier = Modifier
            .testTag("ResourceVideoPreview")
            .background(DesignSystemTheme.Colors.background.primary)
            .clickableWithRipple(onClick = { uiResourceItem.onClick?.invoke() })
            .padding(
                top = DesignSystemTheme.dimensions.spacing.medium,
                bottom = DesignSystemTheme.dimensions.spacing.small,
            )
    ) {
        // The header gets horizontal padding, but the thumbnail Box below has none, so the image
        // spans the card's full width.
        ResourceItemHeader(
            uiResourceItem.header,
            modifier = Modifier.padding(
                start = DesignSystemTheme.dimensions.spacing.medium,
                end = DesignSystemTheme.dimensions.spacing.medium,
            )
        )
        Spacer(Modifier.height(DesignSystemTheme.dimensions.spacing.medium))

        // Centre alignment places the play button over the middle of the thumbnail.
        Box(contentAlignment = Alignment.Center) {
            // Falls back to the default thumbnail when the item has none
            val thumbnail = remember(uiResourceItem.thumbnail) {
                // remember is keyed on the item's thumbnail, so the fallback choice is made again
                // only when that thumbnail changes.
                uiResourceItem.thumbnail ?: defaultPlaceholder
            }
            // Uses the image's own ratio when it has one, and otherwise falls back to
            // ImageShape.Aspect(1.7777778f). Crop fills that shape, trimming any overflow.
            Thumbnail(
                image = thumbnail,
                contentSize = thumbnail.ratio ?: ImageShape.Aspect(1.7777778f),
                contentScale = ContentScale.Crop
            )
            // A 56dp black circle behind the play icon. The icon is tinted with the accent colour
            // and has a null contentDescription, so it gives no label to accessibility services.
            Box(
                modifier = Modifier
                    .size(56.dp)
                    .clip(CircleShape)
                    .background(Color.Black)
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_play),
                    contentDescription = null,
                    modifier = Modifier.align(Alignment.Center),
                    colorFilter = ColorFilter.tint(DesignSystemTheme.Colors.accent.primary),
                )
            }
        }

        Column(
            modifier = Modifier.padding(
                start = DesignSystemTheme.dimensions.spacing.medium,
                end = DesignSystemTheme.dimensions.spacing.medium,
            )
        ) {
            // Each of the three texts brings its own leading spacer inside its let, so only
            // present values add space. The title uses a medium gap and a fixed 20sp line height,
            // while views count and subtitle use small gaps and the description line height.
            uiResourceItem.title?.let {
                Spacer(modifier = Modifier.size(DesignSystemTheme.dimensions.spacing.medium))
                Text(
                    text = it.resolve(context),
                    color = DesignSystemTheme.Colors.content.primary,
                    lineHeight = 20.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = DesignSystemTheme.typography.headline,
                )
            }
            uiResourceItem.viewsCount?.let {
                Spacer(modifier = Modifier.size(DesignSystemTheme.dimensions.spacing.small))
                Text(
                    text = it.resolve(context),
                    color = DesignSystemTheme.Colors.content.primary,
                    lineHeight = ResourceItemDescription.lineHeight,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 4,
                    style = DesignSystemTheme.typography.body,
                )
            }
            uiResourceItem.subtitle?.let {
                Spacer(modifier = Modifier.size(DesignSystemTheme.dimensions.spacing.small))
                Text(
                    text = it.resolve(context),
                    color = DesignSystemTheme.Colors.content.secondary,
                    lineHeight = ResourceItemDescription.lineHeight,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 4,
                    style = DesignSystemTheme.typography.body,
                )
            }
            // This trailing medium spacer is always added, even when title, views count and
            // subtitle are all null.
            Spacer(modifier = Modifier.size(DesignSystemTheme.dimensions.spacing.medium))
        }

        // Social info shares the same horizontal padding as the texts and is skipped when null.
        uiResourceItem.socialInfo?.let {
            SocialInfoComponent(
                it,
                modifier = Modifier.padding(
                    start = DesignSystemTheme.dimensions.spacing.medium,
                    end = DesignSystemTheme.dimensions.spacing.medium,
                )
            )
        }

        // The actions block, with its divider and spacers, appears only when socialActions is
        // non-null and its isEmpty is false. A null or empty value leaves the card ending after
        // the social info or the texts.
        uiResourceItem.socialActions?.takeIf { !it.isEmpty }?.let {
            Spacer(Modifier.height(DesignSystemTheme.dimensions.spacing.medium))
            Divider(
                modifier = Modifier.padding(
                    start = DesignSystemTheme.dimensions.spacing.medium,
                    end = DesignSystemTheme.dimensions.spacing.medium,
                ),
                color = DesignSystemTheme.Colors.content.tertiary,
            )
            Spacer(Modifier.height(DesignSystemTheme.dimensions.spacing.small))
            InteractionBar(
                it,
                modifier = Modifier.padding(
                    start = DesignSystemTheme.dimensions.spacing.medium,
                    end = DesignSystemTheme.dimensions.spacing.medium,
                )
            )
        }
    }
}

/**
 * Does nothing and returns Unit. Its function reference gives the sample item a click handler with
 * no effect.
 */
private fun noOp() = Unit
