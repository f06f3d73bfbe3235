/*
 * Draws a learning resource as one of three layouts, chosen by which subtype of
 * ResourceItem.BadgeItem is passed in: a list row, a horizontal media preview or a vertical media
 * preview. ResourceItemLearning picks the layout and hands the item to one of three composables.
 * The list row gets its click and enabled handling from ListItemContainer, while the two preview
 * layouts attach click handling to their own nodes. Nothing is remembered between calls, since
 * every piece is derived from the item on each recomposition. Most optional fields add their
 * element and its spacing only when non-null, so a layout shrinks to what the item carries.
 */
package ui.resourceitem

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import badge.Badge
import button.ActionButton
import app.feed.content.ItemContent
import app.feed.content.ListItemContainer
import app.feed.content.ListItemHeader
import app.text.ImageShape
import app.text.ElementSize
import app.text.StringResolver
import app.ui.modifiers.clickableWithRipple
import app.ui.modifiers.testTag
import app.ui.thumbnail.Thumbnail
import ui.button.UiButton
import ui.theme.DesignSystemTheme
import kotlin.collections.listOfNotNull

/**
 * Picks the layout from the runtime subtype of uiResourceItem. modifier is applied only to the
 * horizontal preview, and itemContent and content reach only the list row, so for the other
 * layouts those arguments have no effect.
 */
@Composable
fun ResourceItemLearning(
    modifier: Modifier = Modifier,
    uiResourceItem: ResourceItem.BadgeItem,
    itemContent: ItemContent? = null,
    content: (@Composable () -> Unit)? = null,
) {
    when (uiResourceItem) {
        is ResourceItem.BadgeItem.List -> ResourceLearningListType(uiResourceItem, itemContent, content)
        is ResourceItem.BadgeItem.BadgeMedia.Vertical -> {
            ResourceLearningPreviewVerticalType(
                uiResourceItem = uiResourceItem
            )
        }

        is ResourceItem.BadgeItem.BadgeMedia.Horizontal -> {
            ResourceLearningPreviewHorizontalType(
                modifier = modifier,
                uiResourceItem = uiResourceItem
            )
        }
    }
}

@Composable
private fun ResourceLearningListType(
    uiResourceItem: ResourceItem.BadgeItem.List,
    itemContent: ItemContent? = null,
    content: (@Composable () -> Unit)? = null,
) {
    // When the item is disabled, onClick is passed as null even if the item has a callback, so a
    // disabled row never fires it.
    ListItemContainer(
        onClick = if (uiResourceItem.isEnabled) uiResourceItem.onClick else null,
        itemContent = itemContent,
        enabled = uiResourceItem.isEnabled,
        backgroundColor = DesignSystemTheme.colors.light.base,
        content = {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // The whole thumbnail block, including its 12dp gap, is skipped when there is no
                // thumbnail, so the text column then starts at the row's leading edge.
                uiResourceItem.thumbnail?.let {
                    // The badge overlaps the bottom end corner of the thumbnail
                    Box(
                        contentAlignment = Alignment.BottomEnd,
                    ) {
                        // This padding makes the outer Box 4dp wider and taller than the
                        // thumbnail, so the badge anchored to the outer BottomEnd can reach up to
                        // 4dp past the image edge.
                        Box(modifier = Modifier.padding(
                            end = 4.dp,
                            bottom = 4.dp,
                        )) {
                            Thumbnail(
                                image = it,
                                contentSize = ImageShape.Square(ElementSize.M),
                                isRound = true,
                                contentScale = ContentScale.Crop
                            )
                        }
                        // The badge is drawn only inside the thumbnail block, so an item with a
                        // badge but no thumbnail shows no badge.
                        uiResourceItem.badge?.let { badge -> Badge(uiBadge = badge) }
                    }
                    Spacer(modifier = Modifier.size(12.dp))
                }
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // isNullOrBlank treats a whitespace-only title like a missing one, and the
                    // whole title row and its trailing spacer disappear.
                    if (!uiResourceItem.title.isNullOrBlank()) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.End,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // weight(1f) gives the title all width the trailing content does not
                            // take, so long titles wrap to two lines and then end in an ellipsis
                            // instead of pushing the content off the row.
                            Text(
                                text = uiResourceItem.title,
                                modifier = Modifier.weight(1f),
                                color = DesignSystemTheme.colors.dark.base,
                                lineHeight = ResourceItemTitle.lineHeight,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 2,
                                style = DesignSystemTheme.typography.titleSmall
                            )
                            // The caller's trailing slot sits to the right of the title, so it is
                            // never shown when the title is null or blank.
                            content?.invoke()
                        }

                        Spacer(modifier = Modifier.size(DesignSystemTheme.dimensions.spacing.extraSmall))
                    }
                    // Unlike the other text fields, the subtitle is always laid out, resolved
                    // through StringResolver with the current Android Context.
                    Text(
                        text = StringResolver.resolve(uiResourceItem.subtitle, LocalContext.current),
                        modifier = Modifier.fillMaxWidth(),
                        color = DesignSystemTheme.colors.dark.muted,
                        style = DesignSystemTheme.typography.bodySmall
                    )
                    Spacer(modifier = Modifier.size(DesignSystemTheme.dimensions.spacing.extraSmall))

                    if (!uiResourceItem.excerpt.isNullOrBlank()) {
                        // Together with the spacer after the subtitle, this gives a gap of twice
                        // extraSmall before the excerpt, and only when an excerpt exists.
                        Spacer(modifier = Modifier.size(DesignSystemTheme.dimensions.spacing.extraSmall))
                        Text(
                            text = uiResourceItem.excerpt,
                            color = DesignSystemTheme.colors.dark.base,
                            lineHeight = ResourceItemExcerpt.lineHeight,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            style = DesignSystemTheme.typography.bodySmall
                        )
                    }

                    // listOfNotNull drops a missing author name or date, and takeIf turns an empty
                    // list into null, so with neither value no spacer or text is added. With a
                    // name N and a date D the line reads "N・D", and with only D it reads "D".
                    listOfNotNull(
                        uiResourceItem.author?.fullName,
                        uiResourceItem.publicationDate,
                    ).takeIf { it.isNotEmpty() }?.let {
                        Spacer(modifier = Modifier.size(DesignSystemTheme.dimensions.spacing.extraSmall))
                        Text(
                            text = it.joinToString("・"),
                            color = DesignSystemTheme.colors.dark.muted,
                            lineHeight = ResourceItemMetadata.lineHeight,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = DesignSystemTheme.typography.bodySmall
                        )
                    }
                }
            }
        }
    )
}

/**
 * The column is clipped to 4dp corners before clickableWithRipple, so the ripple stays inside the
 * rounded shape. Clicking is enabled only when onClick is non-null. The test tag is the same one
 * the vertical layout uses.
 */
@Composable
fun ResourceLearningPreviewHorizontalType(
    modifier: Modifier = Modifier,
    uiResourceItem: ResourceItem.BadgeItem.BadgeMedia.Horizontal,
) {
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(4.dp))
            .clickableWithRipple(
                enabled = uiResourceItem.onClick != null,
                onClick = { uiResourceItem.onClick?.invoke() }
            )
            .testTag("ResourceLearningPreview"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Both corner badges below use this alignment. With a due-date badge they go to the top
        // start corner, otherwise the type badge goes to the top end. The due-date badge is drawn
        // later, so it is painted above the type badge at the same corner.
        Box(
            contentAlignment = if (uiResourceItem.dueDateBadge != null) Alignment.TopStart else Alignment.TopEnd
        ) {
            Box(
                modifier = Modifier.clip(RoundedCornerShape(4.dp)),
                contentAlignment = Alignment.BottomCenter
            ) {
                // Thumbnail returns Unit, so the let block yields a non-null value and the
                // placeholder branch after ?: runs only when thumbnail is null. A real thumbnail
                // uses its own ratio when it has one, and both fallbacks use the same fixed 1.5
                // aspect.
                uiResourceItem.thumbnail?.let {
                    Thumbnail(
                        image = it,
                        contentSize = it.ratio ?: ImageShape.Aspect(1.5f)
                    )
                } ?: Thumbnail(
                    image = defaultPlaceholder,
                    contentSize = ImageShape.Aspect(1.5f)
                )
                // The progress bar is aligned to the bottom centre of the clipped image Box, so it
                // overlays the image's lower edge. The spacer above it, on the main background
                // colour, forms a band that separates bar and image. The value goes through
                // toFloat, and the indicator reads it as a fraction where 0 is empty and 1 is
                // full.
                uiResourceItem.progress?.let {
                    Column(
                        modifier = Modifier
                            .background(DesignSystemTheme.colors.background.main)
                    ) {
                        Spacer(modifier = Modifier.size(DesignSystemTheme.dimensions.spacing.extraSmall))
                        LinearProgressIndicator(
                            progress = it.toFloat(),
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(8.dp),
                            color = DesignSystemTheme.colors.primary.base,
                            backgroundColor = DesignSystemTheme.colors.primary.faint.copy(alpha = 0.2f)
                        )
                    }

                }
            }
            uiResourceItem.typeBadge?.let {
                Box(modifier = Modifier.padding(DesignSystemTheme.dimensions.spacing.small)) {
                    Badge(
                        uiBadge = it,
                        backgroundColor = DesignSystemTheme.colors.primary.base,
                        contentColor = DesignSystemTheme.colors.light.base
                    )
                }
            }
            uiResourceItem.dueDateBadge?.let {
                Box(modifier = Modifier.padding(DesignSystemTheme.dimensions.spacing.medium)) {
                    // A late item gets the error colour for both fill and border. Otherwise the
                    // badge uses a dark subtle fill with a faint warning border.
                    val (backgroundColor, borderColor) = if (uiResourceItem.isLate) {
                        Pair(DesignSystemTheme.colors.error.base, DesignSystemTheme.colors.error.base)
                    } else {
                        Pair(DesignSystemTheme.colors.dark.subtle, DesignSystemTheme.colors.warning.faint)
                    }
                    Badge(
                        uiBadge = it,
                        backgroundColor = backgroundColor,
                        border = borderColor,
                        contentColor = DesignSystemTheme.colors.light.base
                    )
                }
            }
        }
        Spacer(
            modifier = Modifier.size(DesignSystemTheme.dimensions.spacing.small)
        )
        // This badge sits below the image, separated by the small spacer, and unlike the corner
        // badges it is not inside the image Box.
        uiResourceItem.badge?.let {
            Badge(
                uiBadge = it,
                backgroundColor = DesignSystemTheme.colors.dark.subtle,
                border = DesignSystemTheme.colors.dark.faint,
                contentColor = DesignSystemTheme.colors.light.base
            )
        }
        Column {
            // Each text line brings its own leading medium spacer, so a missing title or category
            // leaves no stray gap. Both are limited to one line.
            uiResourceItem.title?.text?.let {
                Spacer(modifier = Modifier.size(DesignSystemTheme.dimensions.spacing.medium))
                Text(
                    text = it,
                    color = DesignSystemTheme.colors.dark.base,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = DesignSystemTheme.typography.titleMedium
                )
            }
            uiResourceItem.mainCategoryTitle?.text?.let {
                Spacer(modifier = Modifier.size(DesignSystemTheme.dimensions.spacing.medium))
                Text(
                    text = it,
                    color = DesignSystemTheme.colors.dark.muted,
                    lineHeight = ResourceItemMetadata.lineHeight,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = DesignSystemTheme.typography.bodySmall
                )
            }
        }
    }
}

/**
 * The whole card is not clickable. Only the thumbnail and the title call onClick, and a null
 * onClick makes those taps do nothing. There is no modifier parameter, so callers cannot size or
 * pad this layout from outside.
 */
@Composable
fun ResourceLearningPreviewVerticalType(
    uiResourceItem: ResourceItem.BadgeItem.BadgeMedia.Vertical
) {
    Column(
        modifier = Modifier
            .testTag("ResourceLearningPreview")
            .background(DesignSystemTheme.colors.light.base)
            .padding(
                top = DesignSystemTheme.dimensions.spacing.small,
                bottom = DesignSystemTheme.dimensions.spacing.medium
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // With a header, the header, a divider and spacers above and below it are added as a
        // group. Without one, the card starts directly with the thumbnail.
        uiResourceItem.header?.let {
            ListItemHeader(
                header = it,
                modifier = Modifier.padding(horizontal = DesignSystemTheme.dimensions.spacing.small)
            )
            Spacer(modifier = Modifier.height(DesignSystemTheme.dimensions.spacing.small))
            Divider(
                modifier = Modifier.padding(horizontal = DesignSystemTheme.dimensions.spacing.small),
                color = DesignSystemTheme.colors.dark.border
            )
            Spacer(modifier = Modifier.height(DesignSystemTheme.dimensions.spacing.small))
        }
        // The thumbnail is edge to edge with no horizontal padding, unlike the header, badge and
        // text. It uses the image's own ratio and otherwise a fixed aspect that is wider than the
        // horizontal preview's.
        uiResourceItem.thumbnail?.let {
            Thumbnail(
                modifier = Modifier.clickableWithRipple(onClick = { uiResourceItem.onClick?.invoke() }),
                image = it,
                contentSize = it.ratio ?: ImageShape.Aspect(1.7777778f)
            )
            Spacer(modifier = Modifier.size(DesignSystemTheme.dimensions.spacing.medium))
        }
        // The type badge here is drawn below the image in neutral colours, not over an image
        // corner as in the horizontal preview.
        uiResourceItem.typeBadge?.let {
            Box(modifier = Modifier.padding(horizontal = DesignSystemTheme.dimensions.spacing.small)) {
                Badge(
                    uiBadge = it,
                    backgroundColor = DesignSystemTheme.colors.dark.subtle,
                    border = DesignSystemTheme.colors.dark.faint,
                    contentColor = DesignSystemTheme.colors.light.base
                )
            }
            Spacer(modifier = Modifier.size(DesignSystemTheme.dimensions.spacing.medium))
        }
        // The text block shares the small horizontal padding with the header and badge, so their
        // edges line up.
        Column(modifier = Modifier.padding(horizontal = DesignSystemTheme.dimensions.spacing.small)) {
            uiResourceItem.title?.text?.let {
                Spacer(modifier = Modifier.size(DesignSystemTheme.dimensions.spacing.small))
                // The title uses a fixed 20.sp line height instead of a shared constant and allows
                // two lines, and plain clickable makes it a second tap target for onClick.
                Text(
                    text = it,
                    modifier = Modifier.clickable(onClick = { uiResourceItem.onClick?.invoke() }),
                    color = DesignSystemTheme.colors.dark.base,
                    lineHeight = 20.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = DesignSystemTheme.typography.titleLarge
                )
                Spacer(modifier = Modifier.size(DesignSystemTheme.dimensions.spacing.medium))
            }
            uiResourceItem.mainCategoryTitle?.text?.let {
                // The category text may wrap to four lines here, while the horizontal preview
                // allows it only one.
                Text(
                    text = it,
                    color = DesignSystemTheme.colors.dark.muted,
                    lineHeight = ResourceItemDescription.lineHeight,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 4,
                    style = DesignSystemTheme.typography.bodySmall
                )
                Spacer(modifier = Modifier.size(DesignSystemTheme.dimensions.spacing.medium))
            }
            // Copying both properties into locals lets the compiler smart-cast them to non-null
            // after the check below. The button appears only when both the callback and the title
            // are present, and either being null hides it.
            val onLearningStartClick = uiResourceItem.onLearningStartClick
            val actionTitle = uiResourceItem.actionTitle
            if (onLearningStartClick != null && actionTitle != null) {
                // The button fills the width and keeps at least the theme's minimum height, so it
                // stays a consistent tap target even with short labels.
                ActionButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = DesignSystemTheme.dimensions.sizes.minHeight),
                    label = UiButton(
                        title = actionTitle,
                        actionCallback = onLearningStartClick
                    ),
                    iconColor = null
                )
            }
            // This closing small spacer is always added, even when the text block above is empty,
            // so the card always ends with some space before its bottom padding.
            Spacer(modifier = Modifier.size(DesignSystemTheme.dimensions.spacing.small))
        }

    }
}
