/*
 * Draws the rows and cards of a feed or list in Jetpack Compose from one sealed ResourceItem
 * value: drawResourceItem picks a private layout for each subtype, and several of those layouts
 * pick again by nested subtype. Most list rows follow one pattern: a click handler is passed only
 * while the item is enabled, and a ListItemContainer holds a Row with an optional picture, a
 * weighted text column and the caller's trailing content slot. Optional fields are skipped when
 * null, and many plain strings also when blank, and their spacers go with them so no gaps are
 * left. Social items are rebuilt as content items and passed to renderResourceItem, post and
 * community items share drawCommunityRow, drawCommunityPrivacy and drawCommunityCard, and the
 * preview, pinned and card layouts are ripple-clickable Columns rather than list containers.
 */
package ui.resourceitem

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.ProgressIndicatorDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.style.TextAlign
import app.text.ImageContent
import app.text.ImageShape
import app.text.AvatarSize
import app.text.ElementSize
import app.text.resolve
import app.ui.modifiers.clickableWithRipple
import app.ui.modifiers.testTag
import app.ui.thumbnail.Thumbnail
import app.feed.content.ItemContent
import app.feed.content.ListItemContainer
import app.feed.content.ListItemHeader
import app.feed.content.PostQuestionFlag
import app.feed.content.FileListComponent
import app.feed.content.ResourceItemContextHeader
import app.feed.content.TagsList
import app.feed.item.SocialInfoComponent
import ui.avatar.Avatar
import button.ActionButton
import ui.button.UiButton
import ui.communityprivacy.CommunityPrivacy
import app.text.ResourceOrString
import badge.Badge
import badge.BadgeContent
import ui.theme.DesignSystemTheme
import ui.designsystem.R
import ui.interaction.InteractionBar
import kotlin.math.max

/**
 * Fallback picture for the video preview and video attachment when their thumbnail is null; it is
 * internal, so other files of this module can use it too.
 */
internal val defaultPlaceholder: ImageContent = ImageContent.ResourceIcon(R.drawable.ic_video_placeholder)

/**
 * Displays a resource item, picking the layout that matches its type.
 * @param [uiResourceItem] Data class describing the item to display.
 */
@Composable
fun drawResourceItem(
    modifier: Modifier = Modifier,
    uiResourceItem: ResourceItem,
    itemContent: ItemContent? = null,
    content: @Composable (() -> Unit)? = null
) {
    // Each shape gets the layout that stands for it, here or in the files beside this one. The
    // journeys, video-card preview, post card and learning category take no trailing content,
    // and only the content and learning items get the caller's modifier.
    when (uiResourceItem) {
        is ResourceItem.Generic -> drawGenericItem(uiResourceItem, itemContent) { content?.invoke() }

        is ResourceItem.User -> drawUserItem(uiResourceItem, itemContent) { content?.invoke() }

        is ResourceItem.Journeys -> drawJourneysItem(uiResourceItem, itemContent)

        is ResourceItem.IconItem -> drawFileItem(uiResourceItem, content)

        is ResourceItem.LinkItem -> drawExternalLink(uiResourceItem, itemContent) { content?.invoke() }

        is ResourceItem.VideoCard -> drawPlaylistItem(uiResourceItem, itemContent) { content?.invoke() }

        is ResourceItem.MediaItem.Video -> drawVideoAttachment(uiResourceItem, itemContent = itemContent) { content?.invoke() }

        is ResourceItem.ContentItem -> renderResourceItem(modifier, uiResourceItem, itemContent, content)

        is ResourceItem.EventItem -> ResourceItem(uiResourceItem, content)

        is ResourceItem.PlainPreview -> ResourceItemLearningCategory(uiResourceItem)

        is ResourceItem.MediaItem.Image -> ResourceItemImageAttachment(uiResourceItem)

        is ResourceItem.ComplexItem -> drawComplexItem(uiResourceItem, itemContent) { content?.invoke() }

        is ResourceItem.JourneysCard -> ResourceItemVideo(uiResourceItem, itemContent, content)

        is ResourceItem.BadgeItem -> ResourceItemLearning(modifier, uiResourceItem, itemContent, content)

        is ResourceItem.SocialItem -> drawSocialItem(uiResourceItem, itemContent, content)

        is ResourceItem.PostItem -> drawPostItem(uiResourceItem, itemContent) { content?.invoke() }
    }
}

/**
 * A generic row: a round icon box when the item has a thumbnail, a title, an excerpt and the
 * trailing content. When reached through drawResourceItem, content is a wrapping lambda and not
 * null, so the trailing slot is always composed, even if it draws nothing.
 */
@Composable
private fun drawGenericItem(
    item: ResourceItem.Generic,
    itemContent: ItemContent? = null,
    content: @Composable (() -> Unit)? = null
) {
    // A disabled item passes a null click, so the container has nothing to run on a tap; the
    // enabled flag is also passed on its own.
    val action = if(item.isEnabled) item.onClick else null
    // The tag marks this layout so it can be found by that name, and the main background sets it
    // apart from the faintest background of the attachment rows.
    ListItemContainer(
        modifier = Modifier.testTag("ResourceGenericListType"),
        onClick = action,
        itemContent = itemContent,
        enabled = item.isEnabled,
        backgroundColor = DesignSystemTheme.Colors.background.main
    ) {
        Row {
            // The thumbnail itself is not shown, only a generic icon when one is present.
            if (item.thumbnail != null) {
                // The box is ElementSize.M wide, clipped to a circle and filled with the faintest
                // dark color; the ic_resource icon is centred inside it at ResourceItemIcon.size.
                Box(
                    modifier = Modifier
                        .size(ElementSize.M.dp.dp)
                        .clip(CircleShape)
                        .background(DesignSystemTheme.Colors.dark.faintest),
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        painter = painterResource(R.drawable.ic_resource),
                        contentDescription = null,
                        modifier = Modifier.size(ResourceItemIcon.size)
                    )
                }
                // The 12 dp gap goes with the icon, so a row without a thumbnail starts its text
                // at the row's start edge.
                Spacer(Modifier.size(12.dp))
            }

            // The weight gives the text column all the width the icon and the trailing content
            // leave free, so the trailing content keeps its own size at the row's end.
            Column(modifier = Modifier.weight(1f)) {
                // A title is drawn only when it is non-null and not blank; a blank title adds no
                // spacer either.
                item.title?.let {
                    if (it.isNotBlank()) {
                        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                            // Long titles stop after two lines with an ellipsis; the inner Row and
                            // weight let the text fill the width.
                            Text(
                                text = it,
                                modifier = Modifier.weight(1f),
                                color = DesignSystemTheme.Colors.dark.main,
                                lineHeight = ResourceItemTitle.lineHeight,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 2,
                                style = DesignSystemTheme.typography.body
                            )
                        }
                        // This spacer and the excerpt's own spacer below add up: with both title
                        // and excerpt, the gap between them is two small spacings, but with an
                        // excerpt alone it is one.
                        Spacer(Modifier.size(DesignSystemTheme.dimensions.spacing.small))
                    }
                }
                // The excerpt follows the same null-or-blank rule as the title and is cut to two
                // caption lines.
                item.excerpt?.let {
                    if (it.isNotBlank()) {
                        Spacer(Modifier.size(DesignSystemTheme.dimensions.spacing.small))
                        Text(
                            text = it,
                            color = DesignSystemTheme.Colors.dark.main,
                            lineHeight = ResourceItemDescription.lineHeight,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            style = DesignSystemTheme.typography.caption
                        )
                    }
                }
            }
            // The trailing content is placed after the weighted column, so it sits at the row's
            // end.
            content?.invoke()
        }
    }
}

/**
 * Splits a video card by its subtype. Only the list row takes itemContent, and the preview takes
 * neither itemContent nor the trailing content.
 */
@Composable
private fun drawPlaylistItem(
    item: ResourceItem.VideoCard,
    itemContent: ItemContent? = null,
    content: @Composable (() -> Unit)? = null
){
    // The when has no else branch, so a new VideoCard subtype must be added here before the code
    // compiles.
    when (item) {
        is ResourceItem.VideoCard.Attachment -> drawPlaylistAttachment(item, content)
        is ResourceItem.VideoCard.List -> drawPlaylistListItem(item, itemContent, content)
        is ResourceItem.VideoCard.Preview -> drawPlaylistPreview(item)
    }

}

/**
 * A playlist attached to something else: a large round thumbnail, the title, one metadata line and
 * the trailing content. itemContent is fixed to null, and the faintest background marks it as an
 * attachment block.
 */
@Composable
private fun drawPlaylistAttachment(item: ResourceItem.VideoCard.Attachment, content: @Composable (() -> Unit)? = null) {
    val action = if(item.isEnabled) item.onClick else null
    ListItemContainer(
        onClick = action,
        itemContent = null,
        enabled = item.isEnabled,
        backgroundColor = DesignSystemTheme.Colors.dark.faintest
    ) {
        Row {
            // The thumbnail is an ElementSize.L square, drawn round and cropped to fill; with no
            // thumbnail the picture and its 12 dp gap are both left out.
            item.thumbnail?.let {
                Thumbnail(image = it, contentSize = ImageShape.Square(ElementSize.L), isRound = true, contentScale = ContentScale.Crop)
                Spacer(Modifier.size(12.dp))
            }
            Column(modifier = Modifier.weight(1f)) {
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    // The title is not checked for blank, and a null title still leaves the empty
                    // Row in the column.
                    item.title?.let {
                        Text(
                            text = it,
                            modifier = Modifier.weight(1f),
                            color = DesignSystemTheme.Colors.dark.main,
                            lineHeight = ResourceItemDescription.lineHeight,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            style = DesignSystemTheme.typography.body
                        )
                    }
                }
                // Video count, playlist length and publication date, with nulls dropped, joined by
                // the separator. With count C and date D but no length the line reads C,
                // separator, D; with all three null takeIf yields null and neither spacer nor text
                // is drawn.
                listOfNotNull(item.videoCount, item.playlistLength, item.publicationDate)
                    .takeIf { it.isNotEmpty() }?.let {
                        Spacer(Modifier.size(DesignSystemTheme.dimensions.spacing.small))
                        Text(
                            text = it.joinToString("\u30fb"),
                            color = DesignSystemTheme.Colors.dark.medium,
                            lineHeight = ResourceItemMetadata.lineHeight,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = DesignSystemTheme.typography.caption
                        )
                    }
            }
            // The trailing content follows the weighted column at the row's end.
            content?.invoke()
        }
    }
}

/**
 * A playlist as a list row: a round thumbnail with a playlist badge, the title with the trailing
 * content, the excerpt, the site name and a line of author, date and length.
 */
@Composable
private fun drawPlaylistListItem(item: ResourceItem.VideoCard.List, itemContent: ItemContent? = null, content: @Composable (() -> Unit)? = null) {
    val action = if(item.isEnabled) item.onClick else null
    ListItemContainer(
        modifier = Modifier.testTag("ResourcePlaylistListType"),
        onClick = action,
        itemContent = itemContent,
        enabled = item.isEnabled,
        backgroundColor = DesignSystemTheme.Colors.background.main
    ) {
        Row {
            item.thumbnail?.let {
                // The outer Box aligns to the bottom end. The inner padding of 4 dp at end and
                // bottom pulls the thumbnail in from that corner, so the badge, drawn after it and
                // so on top, overlaps the thumbnail's corner by that offset.
                Box(contentAlignment = Alignment.BottomEnd) {
                    Box(modifier = Modifier.padding(end = 4.dp, bottom = 4.dp)) {
                        Thumbnail(image = it, contentSize = ImageShape.Square(ElementSize.M), isRound = true, contentScale = ContentScale.Crop)
                    }
                    Badge(uiBadge = BadgeContent.Image(ImageContent.ResourceIcon(R.drawable.ic_playlist)))
                }
                Spacer(Modifier.size(12.dp))
            }
            // This Column has no weight, so it takes only the width its texts measure to after the
            // thumbnail.
            Column {
                item.title?.let {
                    if (it.isNotBlank()) {
                        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                            Text(
                                text = it,
                                modifier = Modifier.weight(1f),
                                color = DesignSystemTheme.Colors.dark.main,
                                lineHeight = ResourceItemTitle.lineHeight,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 2,
                                style = DesignSystemTheme.typography.body
                            )
                            // The trailing content lives inside the title row, so it is drawn only
                            // when the title is non-null and not blank.
                            content?.invoke()
                        }
                        Spacer(Modifier.size(DesignSystemTheme.dimensions.spacing.small))
                    }
                }
                // The excerpt has no spacer of its own; it follows the title's spacer and may run
                // to four lines.
                item.excerpt?.let {
                    if (it.isNotBlank()) {
                        Text(
                            text = it,
                            color = DesignSystemTheme.Colors.dark.medium,
                            lineHeight = ResourceItemExcerpt.lineHeight,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 4,
                            style = DesignSystemTheme.typography.caption
                        )
                    }
                }
                // The site name gets a small spacer before it and is drawn in the main dark color,
                // unlike the medium excerpt and metadata.
                item.videoSiteName?.let {
                    if (it.isNotBlank()) {
                        Spacer(Modifier.size(DesignSystemTheme.dimensions.spacing.small))
                        Text(
                            text = it,
                            color = DesignSystemTheme.Colors.dark.main,
                            lineHeight = ResourceItemDescription.lineHeight,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            style = DesignSystemTheme.typography.caption
                        )
                    }
                }
                // The author's full name, publication date and video length, nulls dropped and
                // joined by the separator; the line and its spacer are left out when all three are
                // null.
                listOfNotNull(item.author?.fullName, item.publicationDate, item.videoLength)
                    .takeIf { it.isNotEmpty() }?.let {
                        Spacer(Modifier.size(DesignSystemTheme.dimensions.spacing.small))
                        Text(
                            text = it.joinToString("\u30fb"),
                            color = DesignSystemTheme.Colors.dark.medium,
                            lineHeight = ResourceItemMetadata.lineHeight,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = DesignSystemTheme.typography.caption
                        )
                    }
            }
        }
    }
}


/**
 * A full-width video playlist card: a header, a thumbnail with a play overlay and a video count
 * label, the title and excerpt, and the social actions when there are any.
 */
@Composable
private fun drawPlaylistPreview(item: ResourceItem.VideoCard.Preview) {
    // The title, excerpt and video count are resolved against the context, so the context is read
    // once here for all of them.
    val context = LocalContext.current

    // Background, then clickable, then padding: the padding is inside the tappable area, so a tap
    // anywhere on the card runs onClick when it is set.
    Column(
        modifier = Modifier
            .testTag("ResourceVideoPlaylistPreview")
            .background(DesignSystemTheme.Colors.background.main)
            .clickableWithRipple { item.onClick?.invoke() }
            .padding(top = DesignSystemTheme.dimensions.spacing.large, bottom = DesignSystemTheme.dimensions.spacing.medium)
    ) {
        // Only the header and text blocks get the large side padding; the thumbnail Box has none
        // and spans the card's full width.
        ListItemHeader(
            item.header,
            modifier = Modifier.padding(
                start = DesignSystemTheme.dimensions.spacing.large,
                end = DesignSystemTheme.dimensions.spacing.large
            )
        )

        Spacer(modifier = Modifier.height(DesignSystemTheme.dimensions.spacing.large))

        // A Box, as constraintlayout-compose is not served: the thumbnail sits at the top start,
        // and the label is pinned to the bottom end corner over the image.
        Box {
            // The inner Box centres the play overlay on the thumbnail and takes its size from the
            // thumbnail.
            Box(contentAlignment = Alignment.Center) {
                // Keyed on the thumbnail, so the fallback is chosen again only when the thumbnail
                // changes; a null thumbnail shows defaultPlaceholder.
                val image = remember(item.thumbnail) { item.thumbnail ?: defaultPlaceholder }
                // The picture keeps its own ratio when it has one and falls back to the fixed
                // Aspect value when it does not; it is cropped to fit.
                Thumbnail(
                    image = image,
                    contentSize = image.ratio ?: ImageShape.Aspect(1.7777778f),
                    contentScale = ContentScale.Crop
                )
                Image(
                    painter = painterResource(R.drawable.ic_play_overlay),
                    contentDescription = null,
                    modifier = Modifier.align(Alignment.Center)
                )
            }
            // With no video count the thumbnail is drawn without a label.
            item.videoCount?.let {
                Text(
                    text = it.resolve(context),
                    modifier = Modifier
                        // The Box takes its size from the thumbnail, so the label sits on its
                        // bottom end corner.
                        .align(Alignment.BottomEnd)
                        .clip(RoundedCornerShape(2.dp))
                        .background(DesignSystemTheme.Colors.dark.strong)
                        .padding(
                            horizontal = DesignSystemTheme.dimensions.spacing.medium,
                            vertical = DesignSystemTheme.dimensions.spacing.small
                        ),
                    color = DesignSystemTheme.Colors.background.main,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = DesignSystemTheme.typography.overline
                )
            }
        }

        // Title and excerpt share the large side padding so they line up with the header.
        Column(
            modifier = Modifier.padding(
                start = DesignSystemTheme.dimensions.spacing.large,
                end = DesignSystemTheme.dimensions.spacing.large
            )
        ) {
            // The title is not checked for blank; it is resolved, cut to two lines and spaced from
            // the picture by one large spacing.
            item.title?.let {
                Spacer(Modifier.size(DesignSystemTheme.dimensions.spacing.large))
                Text(
                    text = it.resolve(context),
                    color = DesignSystemTheme.Colors.dark.main,
                    lineHeight = ResourceItemTitle.lineHeight,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = DesignSystemTheme.typography.body
                )
            }
            // The excerpt takes the caption style and two lines, after a small spacer.
            item.excerpt?.let {
                Spacer(Modifier.size(DesignSystemTheme.dimensions.spacing.small))
                Text(
                    text = it.resolve(context),
                    color = DesignSystemTheme.Colors.dark.main,
                    lineHeight = ResourceItemDescription.lineHeight,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = DesignSystemTheme.typography.caption
                )
            }
        }

        // Social actions that report isEmpty are dropped; otherwise a large gap, a padded divider,
        // a medium gap and the InteractionBar close the card.
        item.socialActions?.takeUnless { it.isEmpty }?.let {
            Spacer(modifier = Modifier.height(DesignSystemTheme.dimensions.spacing.large))
            Divider(
                modifier = Modifier.padding(
                    start = DesignSystemTheme.dimensions.spacing.large,
                    end = DesignSystemTheme.dimensions.spacing.large
                ),
                color = DesignSystemTheme.Colors.dark.faint
            )
            Spacer(modifier = Modifier.height(DesignSystemTheme.dimensions.spacing.medium))
            InteractionBar(
                it,
                Modifier.padding(
                    start = DesignSystemTheme.dimensions.spacing.large,
                    end = DesignSystemTheme.dimensions.spacing.large
                )
            )
        }
    }
}


/**
 * A person as a row: an avatar, the title with the trailing content, and the excerpt, on a
 * transparent background so the surface behind shows through.
 */
@Composable
private fun drawUserItem(item: ResourceItem.User, itemContent: ItemContent? = null, content: @Composable() (() -> Unit)? = null) {
    // Disabled users get a null click, as in the other rows.
    val action = if(item.isEnabled) item.onClick else null
    // itemContent is passed on to the container as given.
    ListItemContainer(
        onClick = action,
        itemContent = itemContent,
        enabled = item.isEnabled,
        backgroundColor = Color.Transparent
    ) {
        // The avatar and its 12 dp gap are drawn only when a thumbnail is set.
        Row {
            item.thumbnail?.let {
                Avatar(it, AvatarSize.M)
                Spacer(Modifier.size(12.dp))
            }
            // The minimum height of sizes.medium with centred arrangement keeps a one-line title
            // centred against the avatar rather than pinned to its top.
            Column(
                modifier = Modifier.defaultMinSize(minHeight = DesignSystemTheme.dimensions.sizes.medium),
                verticalArrangement = Arrangement.Center,
            ) {
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    // The title is used without a null or blank check, so this row expects it to
                    // be set.
                    Text(
                        text = item.title,
                        modifier = Modifier.weight(1f),
                        color = DesignSystemTheme.Colors.dark.main,
                        lineHeight = ResourceItemTitle.lineHeight,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = DesignSystemTheme.typography.body
                    )
                    // The trailing content sits beside the title, after the weighted text.
                    content?.invoke()
                }
                // The excerpt is shown only when non-null and not blank, in the medium color, up
                // to two lines.
                item.excerpt?.let {
                    if (it.isNotBlank()) {
                        Spacer(Modifier.size(DesignSystemTheme.dimensions.spacing.small))
                        Text(
                            text = it,
                            color = DesignSystemTheme.Colors.dark.medium,
                            lineHeight = ResourceItemDescription.lineHeight,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            style = DesignSystemTheme.typography.caption
                        )
                    }
                }
            }
        }
    }
}

/**
 * Splits a link item by subtype; only the attachment exists here, and the caller's modifier does
 * not reach it, so it gets the default.
 */
@Composable
private fun drawExternalLink(item: ResourceItem.LinkItem, itemContent: ItemContent? = null, content: @Composable() (() -> Unit)? = null) {
    when (item) {
        is ResourceItem.LinkItem.Attachment -> drawExternalLinkAttachment(uiResourceItem = item, itemContent = itemContent, content = content)
    }
}

/**
 * A link attached to a post: a large round thumbnail, the title and the URL, then the trailing
 * content. It is public and is also called directly by drawComplexPreview for external links.
 */
@Composable
fun drawExternalLinkAttachment(modifier: Modifier = Modifier, uiResourceItem: ResourceItem.LinkItem.Attachment, itemContent :ItemContent? = null, content: @Composable (() -> Unit)? = null) {
    // A disabled link gets a null click.
    val action = if (uiResourceItem.isEnabled) uiResourceItem.onClick else null
    ListItemContainer(
        modifier = modifier,
        onClick = action,
        itemContent = itemContent,
        enabled = uiResourceItem.isEnabled,
        backgroundColor = DesignSystemTheme.Colors.dark.faintest
    ) {
        // The outer Row holds the weighted part and the trailing content.
        Row {
            // The weight keeps the picture and texts to the width the trailing content leaves, so
            // the trailing content stays at the end.
            Row(modifier = Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
                uiResourceItem.thumbnail?.let {
                    Thumbnail(image = it, contentSize = ImageShape.Square(ElementSize.L), isRound = true, contentScale = ContentScale.Crop)
                    Spacer(Modifier.size(12.dp))
                }
                Column(modifier = Modifier.weight(1f)) {
                    // The title is not checked for blank; it is start-aligned and cut to two
                    // lines.
                    uiResourceItem.title?.let {
                        Text(
                            text = it,
                            color = DesignSystemTheme.Colors.dark.main,
                            textAlign = TextAlign.Start,
                            lineHeight = ResourceItemTitle.lineHeight,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            style = DesignSystemTheme.typography.body
                        )
                    }
                    // The URL is drawn in the primary color only when non-null and not blank.
                    uiResourceItem.url?.let {
                        if (it.isNotBlank()) {
                            Text(
                                text = it,
                                color = DesignSystemTheme.Colors.primary.main,
                                textAlign = TextAlign.Start,
                                lineHeight = ResourceItemDescription.lineHeight,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 2,
                                style = DesignSystemTheme.typography.caption
                            )
                        }
                    }
                }
            }
            // The trailing content follows at the row's end.
            content?.invoke()
        }
    }
}

/**
 * Splits an icon item by subtype. drawResourceItem passes its content here unwrapped, so a null
 * content stays null down to the attachment.
 */
@Composable
fun drawFileItem(
    uiResourceItem: ResourceItem.IconItem,
    content: @Composable() (() -> Unit)? = null
) {
    // The when lists only Attachment, so a new IconItem subtype must be added here.
    when (uiResourceItem) {
        is ResourceItem.IconItem.Attachment -> drawFileAttachment(uiResourceItem, content)
    }
}

/**
 * A file attached to something: its icon, title and subtitle, then the trailing content.
 * itemContent is fixed to null and the background is the faintest dark color.
 */
@Composable
fun drawFileAttachment(uiResourceItem: ResourceItem.IconItem.Attachment, content: @Composable() (() -> Unit)? = null) {
    // A disabled file gets a null click.
    val action = if(uiResourceItem.isEnabled) uiResourceItem.onClick else null
    ListItemContainer(
        onClick = action,
        itemContent = null,
        enabled = uiResourceItem.isEnabled,
        backgroundColor = DesignSystemTheme.Colors.dark.faintest
    ) {
        // The outer Row holds the weighted file details and the optional trailing content.
        Row {
            Row(modifier = Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
                // The icon's resource id and content description both come from the item.
                val icon = uiResourceItem.icon
                Image(painter = painterResource(icon.iconResId), contentDescription = icon.contentDescription)
                Spacer(Modifier.size(12.dp))
                // The Column is not weighted; the inner Row's weight already bounds it.
                Column {
                    // The title is used without a null or blank check.
                    Text(
                        text = uiResourceItem.title,
                        color = DesignSystemTheme.Colors.dark.main,
                        textAlign = TextAlign.Start,
                        lineHeight = ResourceItemTitle.lineHeight,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = DesignSystemTheme.typography.body
                    )
                    // The subtitle is shown only when non-null and not blank.
                    uiResourceItem.subtitle?.takeIf { it.isNotBlank() }?.let {
                        Text(
                            text = it,
                            color = DesignSystemTheme.Colors.dark.main,
                            textAlign = TextAlign.Start,
                            lineHeight = ResourceItemDescription.lineHeight,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            style = DesignSystemTheme.typography.caption
                        )
                    }
                }
            }
            // Because content can be null here, the 10 dp gap and the slot are both skipped when
            // no trailing content is given.
            content?.let {
                Spacer(Modifier.size(10.dp))
                it()
            }
        }
    }
}

/**
 * A video attached to something: a full-width thumbnail with a round play button, and the trailing
 * content laid over the top end corner. shape and scale let a caller override the picture's size
 * and crop; drawResourceItem passes neither.
 */
@Composable
fun drawVideoAttachment(uiResourceItem: ResourceItem.MediaItem.Video, shape: ImageShape? = null, scale: ContentScale? = null, itemContent :ItemContent? = null, content: @Composable (() -> Unit)? = null){
    // The outer Box aligns its children to the top end, so the content drawn after the picture
    // lands over its top right corner.
    Box(contentAlignment = Alignment.TopEnd) {
        // The whole picture area is tappable and runs onClick when it is set; there is no enabled
        // check here.
        Column(
            modifier = Modifier
                .background(DesignSystemTheme.Colors.background.main)
                .background(DesignSystemTheme.Colors.dark.faintest)
                .fillMaxWidth()
                .clickableWithRipple { uiResourceItem.onClick?.invoke() }
        ) {
            // The inner Box centres the play button on the thumbnail.
            Box(
                contentAlignment = Alignment.Center
            ) {
                // Keyed on the thumbnail, so the fallback is chosen again only when it changes;
                // null shows defaultPlaceholder.
                val image = remember(uiResourceItem.thumbnail) { uiResourceItem.thumbnail ?: defaultPlaceholder }
                // The size is picked in order: the shape argument, then the picture's own ratio,
                // then the fixed Aspect value. With shape null and no ratio, Aspect(1.7777778f) is
                // used; scale null means Crop.
                Thumbnail(
                    image = image,
                    contentSize = shape ?: image.ratio ?: ImageShape.Aspect(1.7777778f),
                    contentScale = scale ?: ContentScale.Crop
                )
                // The play button is a 56 dp black circle with the ic_play icon tinted in the
                // light main color.
                Box(modifier = Modifier
                    .size(56.dp)
                    .clip(CircleShape)
                    .background(Color.Black)) {
                    Image(
                        painter = painterResource(R.drawable.ic_play),
                        contentDescription = "",
                        modifier = Modifier.align(Alignment.Center),
                        colorFilter = ColorFilter.tint(DesignSystemTheme.Colors.light.main)
                    )
                }

            }
        }
        // Through drawResourceItem the content is a wrapping lambda, so this padded Box is
        // composed even when the caller gave no content.
        content?.let {
            Box(modifier = Modifier.padding(16.dp)) {
                it()
            }
        }
    }

}


/**
 * A journey card: the title, its progress as text and as an animated bar, and the excerpt, inside
 * a bordered box.
 */
@Composable
private fun drawJourneysItem(item: ResourceItem.Journeys, it: ItemContent? = null) {
    // The bar is kept at no less than 0.05: a value of 0 or below shows 0.05, 0.4 stays 0.4, and
    // max sets no upper bound.
    val progress = max(item.progressAsValue, 0.05f)
    // The target starts at the first progress and is held across recompositions;
    // animateFloatAsState moves the drawn value toward it with the indicator's own spec.
    var targetProgress by remember { mutableStateOf(progress) }
    // Each change of targetProgress starts an animation from the drawn value, so the bar slides
    // rather than jumps.
    val animatedProgress by animateFloatAsState(
        targetValue = targetProgress,
        animationSpec = ProgressIndicatorDefaults.ProgressAnimationSpec
    )
    // Moves the bar to a new progress value through the animation above.
    LaunchedEffect(progress) {
        targetProgress = progress
    }

    // The card gets the main background and ripple click, then is clipped to the corner radius and
    // bordered in the faint dark color.
    Box(
        modifier = Modifier
            .background(DesignSystemTheme.Colors.background.main)
            .clickableWithRipple { item.onClick?.invoke() }
            .clip(RoundedCornerShape(ResourceItemJourneysDimensions.cornerRadius))
            .border(ResourceItemJourneysDimensions.borderWidth, DesignSystemTheme.Colors.dark.faint, RoundedCornerShape(8.dp))
    ){
        // The fixed paddings from ResourceItemJourneysDimensions set the card's inner margins.
        Column (
            modifier = Modifier.fillMaxWidth().padding(
                start = ResourceItemJourneysDimensions.paddingStart,
                top = ResourceItemJourneysDimensions.paddingTop,
                end = ResourceItemJourneysDimensions.paddingEnd,
                bottom = ResourceItemJourneysDimensions.paddingBottom
            ),
        ){

            // The title row shares one width between the title and the progress group.
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                item.title?.let {
                    // The title takes 65% of the row; with no title the progress group takes the
                    // whole row.
                    Text(
                        text = it,
                        modifier = Modifier.fillMaxWidth(0.65f),
                        color = DesignSystemTheme.Colors.dark.main,
                        textAlign = TextAlign.Start,
                        lineHeight = ResourceItemTitle.lineHeight,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = DesignSystemTheme.typography.body
                    )
                    Spacer(Modifier.size(DesignSystemTheme.dimensions.spacing.medium))
                }

                // In a Row each later child is measured against the width left over. With a title,
                // this group gets about 35% of the row less the medium gap, the text half of that,
                // and the bar 60% of what remains after the text and the small gap.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The progress text is end-aligned in the primary color with the subtitle
                    // style.
                    Text(
                        text = item.progressAsText,
                        modifier = Modifier.fillMaxWidth(0.5f),
                        color = DesignSystemTheme.Colors.primary.main,
                        textAlign = TextAlign.End,
                        lineHeight = ResourceItemTitle.lineHeight,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = DesignSystemTheme.typography.subtitle
                    )
                    Spacer(Modifier.size(DesignSystemTheme.dimensions.spacing.small))
                    // The bar draws the animated value, not the raw progress, with rounded ends in
                    // the primary color.
                    LinearProgressIndicator(
                        progress = animatedProgress,
                        modifier = Modifier
                            .fillMaxWidth(0.6f)
                            .clip(RoundedCornerShape(20.dp)),
                        color = DesignSystemTheme.Colors.primary.main
                    )
                }
            }

            // The excerpt is not checked for blank, and gets the full width under the title row.
            item.excerpt?.let {
                Spacer(Modifier.size(DesignSystemTheme.dimensions.spacing.small))
                Text(
                    text = it,
                    modifier = Modifier.fillMaxWidth(),
                    color = DesignSystemTheme.Colors.dark.main,
                    textAlign = TextAlign.Start,
                    lineHeight = ResourceItemDescription.lineHeight,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = DesignSystemTheme.typography.caption
                )
            }
        }
    }
}

/**
 * Splits a complex item by subtype. Only the list row gets itemContent and the trailing content;
 * the preview and pinned layouts take neither.
 */
@Composable
private fun drawComplexItem(item: ResourceItem.ComplexItem, itemContent: ItemContent? = null, content: @Composable (() -> Unit)? = null) {
    when (item) {
        is ResourceItem.ComplexItem.Preview -> drawComplexPreview(item)
        is ResourceItem.ComplexItem.Pinned -> drawComplexPinned(item)
        is ResourceItem.ComplexItem.List -> drawComplexListItem(item, itemContent, content)
    }
}

/**
 * A post's card in the feed: who shared it, its author line, its pictures and videos, the
 * question's flag, its title, event dates and text, its cover (article, event or link), its
 * other files, its tags, its counts and its buttons, in the order of the post's own screen
 * (ResourceItemPostContent). A tap on the card opens the post.
 */
@Composable
private fun drawComplexPreview(item: ResourceItem.ComplexItem.Preview) {
    // The title, event date and excerpt are resolved against this context.
    val context = LocalContext.current
    // Shared side padding for most blocks. The gallery gets none and spans the full width, and the
    // social info uses its own padding on all sides.
    val sides = Modifier.padding(
        start = DesignSystemTheme.dimensions.spacing.medium,
        end = DesignSystemTheme.dimensions.spacing.medium
    )
    // The click is turned off for a disabled post, and runs onClick only when it is set.
    Column(
        modifier = Modifier
            .testTag("ResourceComplexPreview")
            .background(DesignSystemTheme.Colors.background.main)
            .clickableWithRipple(enabled = item.isEnabled) { item.onClick?.invoke() }
            .padding(top = DesignSystemTheme.dimensions.spacing.medium, bottom = DesignSystemTheme.dimensions.spacing.small)
    ) {
        // The share header and the author header each bring their own medium gap, so missing
        // headers leave no empty space.
        item.shareHeader?.let {
            ResourceItemContextHeader(modifier = sides, uiResourceItemContextHeader = it)
            Spacer(Modifier.height(DesignSystemTheme.dimensions.spacing.medium))
        }
        item.header?.let {
            ListItemHeader(it, modifier = sides)
            Spacer(Modifier.height(DesignSystemTheme.dimensions.spacing.medium))
        }
        // The gallery and the file list below both come from mediaAttachment, one drawn above the
        // texts and one below the link cover.
        item.mediaAttachment?.galleryItems?.let {
            ResourceItemAttachmentGallery(it)
            Spacer(Modifier.height(DesignSystemTheme.dimensions.spacing.small))
        }
        Column(modifier = sides) {
            // The question flag has no gap after it, so the title follows it directly.
            item.questionFlag?.let { PostQuestionFlag(questionFlag = it) }
            item.title?.let {
                // The title is not checked for blank and uses the title style, up to two lines.
                Text(
                    text = it.resolve(context),
                    color = DesignSystemTheme.Colors.dark.main,
                    lineHeight = ResourceItemTitle.lineHeight,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = DesignSystemTheme.typography.title
                )
                Spacer(Modifier.size(DesignSystemTheme.dimensions.spacing.small))
            }
            item.eventDate?.let {
                // The event date has no overflow setting, so text past two lines is clipped by the
                // default and not ellipsised.
                Text(
                    text = it.resolve(context),
                    color = DesignSystemTheme.Colors.dark.secondary,
                    lineHeight = ResourceItemMetadata.lineHeight,
                    maxLines = 2,
                    style = DesignSystemTheme.typography.caption
                )
                Spacer(Modifier.size(DesignSystemTheme.dimensions.spacing.small))
            }
            item.excerpt?.let {
                // The excerpt uses the body style and may run to four lines.
                Text(
                    text = it.resolve(context),
                    color = DesignSystemTheme.Colors.dark.main,
                    lineHeight = ResourceItemExcerpt.lineHeight,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 4,
                    style = DesignSystemTheme.typography.body
                )
                Spacer(Modifier.size(DesignSystemTheme.dimensions.spacing.small))
            }
        }
        // The link cover is drawn inside the side padding. Article and event covers go back
        // through drawResourceItem with their own attachment items, and external links use
        // drawExternalLinkAttachment directly.
        item.linkAttachment?.let {
            Box(modifier = sides) {
                when (it) {
                    is MediaItem.ArticleItem -> drawResourceItem(uiResourceItem = it.attachment)
                    is MediaItem.EventItem -> drawResourceItem(uiResourceItem = it.attachment)
                    is MediaItem.ExternalLinkItem -> drawExternalLinkAttachment(uiResourceItem = it.attachment)
                }
            }
            Spacer(Modifier.size(DesignSystemTheme.dimensions.spacing.small))
        }
        // The file list gets the side padding and a small gap after it.
        item.mediaAttachment?.fileList?.let {
            FileListComponent(sides, it)
            Spacer(Modifier.size(DesignSystemTheme.dimensions.spacing.small))
        }
        // Tags are drawn with the side padding and no gap after them.
        item.tagState?.let { TagsList(modifier = sides, tagState = it) }
        // Social info that reports isEmpty() is skipped, so an empty count row takes no space.
        item.socialInfo?.takeUnless { it.isEmpty() }?.let {
            SocialInfoComponent(uiSocialInfo = it, modifier = Modifier.padding(DesignSystemTheme.dimensions.spacing.medium))
        }
        // The divider, a small gap and the InteractionBar appear only when the actions are not
        // empty.
        item.socialActions?.takeUnless { it.isEmpty }?.let {
            Divider(modifier = sides, color = DesignSystemTheme.Colors.dark.faint)
            Spacer(modifier = Modifier.height(DesignSystemTheme.dimensions.spacing.small))
            InteractionBar(it, sides)
        }
    }
}

/** A pinned post: its author line, title, text and counts; a tap opens it. */
@Composable
private fun drawComplexPinned(item: ResourceItem.ComplexItem.Pinned) {
    // The title and excerpt are resolved against this context.
    val context = LocalContext.current
    // The click is turned off for a disabled pinned post; the medium padding surrounds the whole
    // card.
    Column(
        modifier = Modifier
            .testTag("ResourceComplexPinned")
            .background(DesignSystemTheme.Colors.background.main)
            .clickableWithRipple(enabled = item.isEnabled) { item.onClick?.invoke() }
            .padding(DesignSystemTheme.dimensions.spacing.medium)
    ) {
        // The header is not null-checked, so every pinned post draws one.
        ListItemHeader(item.header)
        // Each block below brings its own gap, so missing blocks leave no empty space.
        item.title?.let {
            Spacer(Modifier.size(DesignSystemTheme.dimensions.spacing.medium))
            Text(
                text = it.resolve(context),
                color = DesignSystemTheme.Colors.dark.main,
                lineHeight = ResourceItemTitle.lineHeight,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = DesignSystemTheme.typography.title
            )
        }
        // The excerpt is cut to two lines here, against four in the preview card.
        item.excerpt?.let {
            Spacer(Modifier.size(DesignSystemTheme.dimensions.spacing.small))
            Text(
                text = it.resolve(context),
                color = DesignSystemTheme.Colors.dark.main,
                lineHeight = ResourceItemExcerpt.lineHeight,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = DesignSystemTheme.typography.body
            )
        }
        // Social info that reports isEmpty() is skipped along with its gap.
        item.socialInfo?.takeUnless { it.isEmpty() }?.let {
            Spacer(Modifier.size(DesignSystemTheme.dimensions.spacing.medium))
            SocialInfoComponent(uiSocialInfo = it)
        }
    }
}

/**
 * A post as a list row (search): its type icon, title with the trailing content, where it was
 * posted, its text, its author and date, and its counts of likes, comments and attachments.
 */
@Composable
private fun drawComplexListItem(item: ResourceItem.ComplexItem.List, itemContent: ItemContent? = null, content: @Composable (() -> Unit)? = null) {
    // The site and community names and the counts are resolved against this context.
    val context = LocalContext.current
    // A disabled post gets a null click and is marked disabled on the container.
    ListItemContainer(
        modifier = Modifier.testTag("ResourceComplexList"),
        onClick = if (item.isEnabled) item.onClick else null,
        itemContent = itemContent,
        enabled = item.isEnabled,
        backgroundColor = DesignSystemTheme.Colors.background.main
    ) {
        Row {
            // The thumbnail is passed without a null check and is square, not round.
            Thumbnail(image = item.thumbnail, contentSize = ImageShape.Square(ElementSize.M))
            Spacer(Modifier.size(12.dp))
            Column(modifier = Modifier.weight(1f)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // A null title becomes an empty string, so the title row and its trailing
                    // content are still drawn.
                    Text(
                        text = item.title.orEmpty(),
                        modifier = Modifier.weight(1f),
                        color = DesignSystemTheme.Colors.dark.main,
                        lineHeight = ResourceItemTitle.lineHeight,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = DesignSystemTheme.typography.title
                    )
                    content?.invoke()
                }
                // Four candidate lines, each a list of parts. With siteName S and communities C1
                // and C2 the first line is S, C1 and C2 joined; the excerpt line is empty when the
                // excerpt is null or blank.
                val lines = listOf(
                    (listOfNotNull(item.siteName) + item.communitiesName.orEmpty()).map { it.resolve(context) },
                    listOfNotNull(item.excerpt?.takeIf { it.isNotBlank() }),
                    listOfNotNull(item.author?.fullName, item.publicationDate),
                    listOfNotNull(item.likes, item.comments, item.attachmentCount).map { it.resolve(context) }
                )
                // Each line joins its present parts with "・"; a line with none is left out.
                lines.filter { it.isNotEmpty() }.forEach {
                    // Each kept line gets an extra small gap before it.
                    Spacer(Modifier.size(DesignSystemTheme.dimensions.spacing.extraSmall))
                    // Each line is cut to two caption lines in the secondary color.
                    Text(
                        text = it.joinToString("・"),
                        color = DesignSystemTheme.Colors.dark.secondary,
                        lineHeight = ResourceItemMetadata.lineHeight,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = DesignSystemTheme.typography.caption
                    )
                }
            }
        }
    }
}

/**
 * A social item has the content item's fields under other names, and is drawn by its layouts (the
 * list row's subTitle is its siteName, the attachment's excerpt its subtitle, the preview's texts
 * resolved; the content preview card needs the header that the block feed's pages give it).
 */
@Composable
private fun drawSocialItem(item: ResourceItem.SocialItem, itemContent: ItemContent? = null, content: @Composable (() -> Unit)? = null) {
    // The arguments are passed by position, so any change to the order of the ContentItem
    // constructors must be made here too. The list row gets both itemContent and content, the
    // attachment only content, and the preview neither.
    when (item) {
        is ResourceItem.SocialItem.List -> renderResourceItem(
            uiResourceItem = ResourceItem.ContentItem.List(
                item.resourceItemId, item.isEnabled, item.onClick, item.id, item.title, item.subTitle, item.excerpt,
                item.thumbnail, item.author, item.publicationDate, item.likes, item.comments
            ),
            itemContent = itemContent,
            content = content
        )
        is ResourceItem.SocialItem.Attachment -> renderResourceItem(
            uiResourceItem = ResourceItem.ContentItem.Attachment(
                item.resourceItemId, item.isEnabled, item.onClick, item.thumbnail, item.title, item.excerpt
            ),
            content = content
        )
        is ResourceItem.SocialItem.Preview -> item.header?.let { header ->
            val context = LocalContext.current
            // A preview with a null header draws nothing at all; otherwise the title, subtitle and
            // metadata are resolved before being passed on.
            renderResourceItem(
                uiResourceItem = ResourceItem.ContentItem.Preview(
                    item.resourceItemId, item.isEnabled, item.onClick, item.contextHeader, header, item.socialInfo,
                    item.socialActions, item.thumbnail, item.title?.resolve(context), item.subtitle?.resolve(context),
                    item.metadata?.map { it.resolve(context) }
                )
            )
        }
    }
}

/**
 * Splits a post item by subtype: the attachment and list rows share drawCommunityRow, and the two
 * card kinds share drawCommunityCard and differ only in the cover flag.
 */
@Composable
private fun drawPostItem(item: ResourceItem.PostItem, itemContent: ItemContent? = null, content: @Composable (() -> Unit)? = null) {
    // takeIf gives a null click for a disabled item. The attachment row has no title, no
    // itemContent and no trailing content, and its only line is the excerpt.
    when (item) {
        is ResourceItem.PostItem.Attachment -> drawCommunityRow(
            item.onClick.takeIf { item.isEnabled }, item.isEnabled, null, null, item.thumbnail, null,
            listOfNotNull(item.excerpt), item.communityPrivacy
        )
        is ResourceItem.PostItem.List -> {
            // The list row resolves the site name here and puts it above the excerpt, so the row
            // itself takes plain strings.
            val context = LocalContext.current
            drawCommunityRow(
                item.onClick.takeIf { item.isEnabled }, item.isEnabled, itemContent, content, item.thumbnail, item.title,
                listOfNotNull(item.siteName?.resolve(context), item.excerpt), item.communityPrivacy
            )
        }
        is ResourceItem.PostItem.CardItem.Small ->
            drawCommunityCard(item, item.title, item.thumbnail, item.communityPrivacy, item.isEnabled, cover = false)
        is ResourceItem.PostItem.CardItem.Cover ->
            drawCommunityCard(item, item.title, item.thumbnail, item.communityPrivacy, item.isEnabled, cover = true)
    }
}

/** A community as a list row: its picture, its name with the trailing content, its lines and its privacy. */
@Composable
private fun drawCommunityRow(
    onClick: (() -> Unit)?,
    enabled: Boolean,
    itemContent: ItemContent?,
    content: @Composable (() -> Unit)?,
    thumbnail: ImageContent?,
    title: String?,
    lines: List<String>,
    privacy: CommunityPrivacy.Small?
) {
    // Every community row carries the ResourcePostList tag, whichever subtype it came from.
    ListItemContainer(
        modifier = Modifier.testTag("ResourcePostList"),
        onClick = onClick,
        itemContent = itemContent,
        enabled = enabled,
        backgroundColor = DesignSystemTheme.Colors.background.main
    ) {
        Row {
            // The thumbnail is an ElementSize.M square drawn round; with none the text starts at
            // the row's edge.
            thumbnail?.let {
                Thumbnail(image = it, contentSize = ImageShape.Square(ElementSize.M), isRound = true)
                Spacer(Modifier.size(12.dp))
            }
            Column(modifier = Modifier.weight(1f)) {
                // The trailing content is inside the title row, so a row without a title shows no
                // trailing content.
                title?.let {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            text = it,
                            modifier = Modifier.weight(1f),
                            color = DesignSystemTheme.Colors.dark.main,
                            lineHeight = ResourceItemTitle.lineHeight,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            style = DesignSystemTheme.typography.title
                        )
                        content?.invoke()
                    }
                }
                // Blank lines are dropped: for a site name that is empty and an excerpt X, only X
                // is drawn, each kept line after an extra small gap.
                lines.filter { it.isNotBlank() }.forEach {
                    Spacer(Modifier.size(DesignSystemTheme.dimensions.spacing.extraSmall))
                    Text(
                        text = it,
                        color = DesignSystemTheme.Colors.dark.secondary,
                        lineHeight = ResourceItemDescription.lineHeight,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = DesignSystemTheme.typography.caption
                    )
                }
                // The privacy row is drawn only when privacy is set, after an extra small gap.
                privacy?.let {
                    Spacer(Modifier.size(DesignSystemTheme.dimensions.spacing.extraSmall))
                    drawCommunityPrivacy(it)
                }
            }
        }
    }
}

/** A community's privacy: its icon and its label. */
@Composable
private fun drawCommunityPrivacy(privacy: CommunityPrivacy.Small) {
    // The icon and label are centred on one line.
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The icon comes from the privacy value and is drawn at ResourceItemIcon.size without a
        // description.
        Image(
            painter = painterResource(privacy.iconResId),
            contentDescription = null,
            modifier = Modifier.size(ResourceItemIcon.size)
        )
        Spacer(Modifier.size(DesignSystemTheme.dimensions.spacing.extraSmall))
        // The label is resolved against the context and kept to one line.
        Text(
            text = privacy.label.resolve(LocalContext.current),
            color = DesignSystemTheme.Colors.dark.secondary,
            maxLines = 1,
            style = DesignSystemTheme.typography.caption
        )
    }
}

/**
 * A space's card in the feed: its context header, its picture (beside its name on a small card,
 * above it on a cover card), its name, text and privacy, and its follow button; a tap opens it.
 */
@Composable
private fun drawCommunityCard(
    item: ResourceItem.PostItem.CardItem,
    title: ResourceOrString?,
    thumbnail: ImageContent?,
    privacy: CommunityPrivacy.Small,
    enabled: Boolean,
    cover: Boolean
) {
    // The title and excerpt are resolved against this context.
    val context = LocalContext.current
    // The click is turned off when the card is disabled, and runs onClick only when it is set.
    Column(
        modifier = Modifier
            .testTag("ResourcePostCard")
            .background(DesignSystemTheme.Colors.background.main)
            .clickableWithRipple(enabled = enabled) { item.onClick?.invoke() }
            .padding(DesignSystemTheme.dimensions.spacing.medium)
    ) {
        // The context header brings its own medium gap, so a missing header leaves no space.
        item.contextHeader?.let {
            ResourceItemContextHeader(uiResourceItemContextHeader = it)
            Spacer(Modifier.height(DesignSystemTheme.dimensions.spacing.medium))
        }
        // On a cover card the picture runs above the name at its own ratio, or at the fixed Aspect
        // value when it has none.
        if (cover) {
            thumbnail?.let {
                Thumbnail(image = it, contentSize = it.ratio ?: ImageShape.Aspect(1.7777778f))
                Spacer(Modifier.height(DesignSystemTheme.dimensions.spacing.medium))
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            // On a small card the picture is a round ElementSize.M square beside the name; with no
            // thumbnail neither card kind shows a picture.
            if (!cover) {
                thumbnail?.let {
                    Thumbnail(image = it, contentSize = ImageShape.Square(ElementSize.M), isRound = true)
                    Spacer(Modifier.size(12.dp))
                }
            }
            // The weighted column holds the title and the privacy row.
            Column(modifier = Modifier.weight(1f)) {
                // The title is not checked for blank and uses the title style, up to two lines.
                title?.let {
                    Text(
                        text = it.resolve(context),
                        color = DesignSystemTheme.Colors.dark.main,
                        lineHeight = ResourceItemTitle.lineHeight,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = DesignSystemTheme.typography.title
                    )
                }
                // Privacy is not nullable here, so every card shows it under the name.
                drawCommunityPrivacy(privacy)
            }
        }
        // The excerpt may run to three lines, after a small gap.
        item.excerpt?.let {
            Spacer(Modifier.height(DesignSystemTheme.dimensions.spacing.small))
            Text(
                text = it.resolve(context),
                color = DesignSystemTheme.Colors.dark.main,
                lineHeight = ResourceItemExcerpt.lineHeight,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
                style = DesignSystemTheme.typography.body
            )
        }
        // The follow button is built from the item's button title, enabled flag and listener,
        // drawn in the customer colors without an icon color.
        item.followButton?.let {
            Spacer(Modifier.height(DesignSystemTheme.dimensions.spacing.small))
            ActionButton(
                label = UiButton(title = it.title, enabled = it.enabled, actionCallback = it.listener),
                iconColor = null,
                backgroundColor = DesignSystemTheme.Colors.customer.background,
                textColor = DesignSystemTheme.Colors.customer.main
            )
        }
    }
}
