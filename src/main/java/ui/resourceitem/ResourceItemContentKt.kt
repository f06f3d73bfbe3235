/*
 * Renders resource content items as Compose layouts in three forms: a list row, an attachment card
 * and a preview card. renderResourceItem checks the item's runtime type and hands it to the
 * matching private or public renderer. Each renderer reads the item's fields through with(...) and
 * draws only the parts that are non-null. Most optional parts carry their own leading spacer
 * inside their null check, so a missing part leaves no gap. Colours, spacing and typography all
 * come from DesignSystemTheme.
 */
package ui.resourceitem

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
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import badge.Badge
import badge.BadgeContent
import app.feed.content.ItemContent
import app.feed.content.ResourceItemContextHeader
import app.feed.content.ListItemContainer
import app.feed.content.ListItemHeader
import app.text.ImageContent
import app.text.ImageShape
import app.text.ElementSize
import app.text.resolve
import app.ui.modifiers.cleanMetadata
import app.ui.modifiers.clickableWithRipple
import app.ui.modifiers.testTag
import ui.resourceitem.ResourcePreviews.PreviewType
import ui.resourceitem.ResourceItem.ContentItem.Attachment as AttachmentItem
import ui.resourceitem.ResourceItem.ContentItem.List as ListItem
import ui.resourceitem.ResourceItem.ContentItem.Preview as PreviewItem
import app.feed.item.SocialInfoComponent
import ui.designsystem.R
import ui.interaction.InteractionBar
import ui.theme.DesignSystemTheme
import app.ui.thumbnail.Thumbnail

/**
 * Draws an attachment card: an optional thumbnail, then a padded block holding the title row and
 * the subtitle. The click lambda is installed whatever onClick holds, and with a null onClick it
 * runs and does nothing. The optional content slot is placed either over the thumbnail or at the
 * end of the title row, never both.
 */
@Composable
private fun renderAttachment(uiResourceItem: AttachmentItem, content: (@Composable () -> Unit)?= null) {
    with(uiResourceItem) {
        Column(
            modifier = Modifier
                .background(color = DesignSystemTheme.ColorSystem.Dark.surface)
                .fillMaxWidth()
                .clickableWithRipple {
                    onClick?.invoke()
                },
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            thumbnail?.let {
                // TopEnd alignment puts the overlay content in the thumbnail's top-end corner
                // (top-left in right-to-left layouts). The inner 16dp padding insets it from both
                // edges.
                Box(contentAlignment = Alignment.TopEnd) {
                    Thumbnail(
                        image = it,
                        contentSize = ImageShape.Aspect(1.7777778f),
                    )

                    // Custom content overlays the thumbnail when there is one, otherwise it sits next to the title
                    content?.let {
                        Box(
                            modifier = Modifier.padding(16.dp)
                        ) {
                            it()
                        }
                    }
                }
            }

            Column(
                modifier = Modifier.padding(DesignSystemTheme.Dimensions.spacing.medium),
                verticalArrangement = Arrangement.Top,
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    // weight(1f) lets the title take all the width left after the trailing
                    // content, which pushes that content to the row's end. Titles longer than two
                    // lines are cut with an ellipsis.
                    title?.let {
                        Text(
                            modifier = Modifier.weight(1f),
                            text = it,
                            color = DesignSystemTheme.ColorSystem.Dark.main,
                            lineHeight = ResourceItemTitle.lineHeight,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            style = DesignSystemTheme.Typography.title
                        )
                    }

                    // This check pairs with the overlay above so the content slot is composed
                    // exactly once. With a thumbnail it has already been drawn over the image.
                    if (thumbnail == null) {
                        content?.invoke()
                    }
                }

                // This spacer sits outside the subtitle check, so the gap under the title row is
                // drawn even when subtitle is null.
                Spacer(modifier = Modifier.size(DesignSystemTheme.Dimensions.spacing.large))

                subtitle?.let {
                    Text(
                        modifier = Modifier.fillMaxWidth(),
                        text = it,
                        color = DesignSystemTheme.ColorSystem.Dark.secondary,
                        lineHeight = ResourceItemDescription.lineHeight,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 4,
                        style = DesignSystemTheme.Typography.body
                    )
                }
            }

        }
    }
}

/**
 * Draws a list row inside ListItemContainer: an optional square thumbnail with a badge, and beside
 * it a column of title, site name, excerpt and two metadata lines. A disabled item gets a null
 * onClick as well as enabled = false, so the container has no action to run.
 */
@Composable
private fun renderList(
    uiResourceItem: ListItem,
    itemContent: ItemContent? = null,
    content: (@Composable () -> Unit)?= null
) {
    with(uiResourceItem) {
        ListItemContainer(
            modifier = Modifier.testTag("ResourceContentList"),
            onClick = onClick.takeIf { isEnabled },
            itemContent = itemContent,
            enabled = isEnabled,
            backgroundColor = DesignSystemTheme.ColorSystem.Light.main
        ) {
            Row(
                horizontalArrangement = Arrangement.Start
            ) {
                // Inside the nested Box lambdas the receiver is a BoxScope, so the thumbnail image
                // is reached as this@run rather than this.
                thumbnail?.run {
                    Box(
                        contentAlignment = Alignment.BottomEnd
                    ) {
                        // The thumbnail is inset 4dp from the end and bottom, while the badge
                        // aligns to the outer box's bottom-end corner. The badge therefore sits
                        // over the thumbnail's corner and extends into that margin.
                        Box(
                            modifier = Modifier.padding(end = 4.dp, bottom = 4.dp)
                        ) {
                            Thumbnail(
                                image = this@run,
                                contentSize = ImageShape.Square(ElementSize.M,
                                    ),
                                contentScale = ContentScale.Crop)
                        }

                        // The badge always shows the generic file-type icon, whatever the item
                        // holds.
                        Badge(
                            uiBadge = BadgeContent.Image(
                                ImageContent.ResourceIcon(R.drawable.ic_file_type_file)
                            ),
                        )
                    }
                    // The 12dp gap is inside the thumbnail block, so a row without a thumbnail
                    // starts its text at the row's start.
                    Spacer(modifier = Modifier.size(12.dp))
                }

                Column(
                    verticalArrangement = Arrangement.Top
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {

                        Text(
                            modifier = Modifier
                                .weight(1f)
                                .testTag("ResourceContentList.Title"),
                            text = title,
                            color = DesignSystemTheme.ColorSystem.Dark.main,
                            lineHeight = ResourceItemTitle.lineHeight,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            style = DesignSystemTheme.Typography.title
                        )

                        // The list layout has no overlay position, so the content slot always goes
                        // after the title, pushed to the end by the title's weight.
                        content?.invoke()
                    }

                    // siteName, likes and comments are resolvable text rather than plain strings.
                    // They are turned into strings with the current context during composition.
                    siteName?.let {
                        Spacer(modifier = Modifier.size(DesignSystemTheme.Dimensions.spacing.large))

                        Text(
                            modifier = Modifier.testTag("ResourceContentList.Subtitle"),
                            text = it.resolve(LocalContext.current),
                            color = DesignSystemTheme.ColorSystem.Dark.secondary,
                            lineHeight = ResourceItemDescription.lineHeight,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 4,
                            style = DesignSystemTheme.Typography.body
                        )
                    }

                    // isNullOrBlank skips both a missing excerpt and one made only of whitespace,
                    // so neither produces an empty gap.
                    if (!excerpt.isNullOrBlank()) {
                        Spacer(modifier = Modifier.size(DesignSystemTheme.Dimensions.spacing.large))

                        Text(
                            modifier = Modifier.testTag("ResourceContentList.Excerpt"),
                            text = excerpt,
                            color = DesignSystemTheme.ColorSystem.Dark.main,
                            lineHeight = ResourceItemExcerpt.lineHeight,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            style = DesignSystemTheme.Typography.body
                        )
                    }

                    // Author name and publication date share one line, and listOfNotNull drops
                    // whichever is null. For example, a date alone shows just the date with no
                    // separator, while both show name・date. If both are null, takeIf yields null
                    // and neither the spacer nor the text is drawn.
                    listOfNotNull(author?.fullName, publicationDate)
                        .takeIf { it.isNotEmpty() }
                        ?.let {
                            Spacer(modifier = Modifier.size(DesignSystemTheme.Dimensions.spacing.large))
                            Text(
                                text = it.joinToString("・"),
                                color = DesignSystemTheme.ColorSystem.Dark.secondary,
                                lineHeight = ResourceItemMetadata.lineHeight,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = DesignSystemTheme.Typography.body
                            )
                        }

                    // Same pattern for the resolved likes and comments texts: joined with the same
                    // separator, kept to one ellipsized line, and skipped entirely when both are
                    // null.
                    listOfNotNull(
                        likes?.resolve(LocalContext.current),
                        comments?.resolve(LocalContext.current)
                    )
                        .takeIf { it.isNotEmpty() }
                        ?.let {
                            Spacer(modifier = Modifier.size(DesignSystemTheme.Dimensions.spacing.large))
                            Text(
                                text = it.joinToString("・"),
                                color = DesignSystemTheme.ColorSystem.Dark.secondary,
                                lineHeight = ResourceItemMetadata.lineHeight,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = DesignSystemTheme.Typography.body
                            )
                        }
                }
            }
        }
    }
}

/**
 * Draws the preview card, the only renderer here that takes the caller's modifier. previewType
 * sets the title's minimum and maximum line counts and the subtitle's maximum. Its default is a
 * TitleLinesPreview built with no arguments.
 */
@Composable
fun renderPreview(
    modifier: Modifier = Modifier,
    previewType: PreviewType.TitleLinesPreview = PreviewType.TitleLinesPreview(),
    uiResourceItem: PreviewItem
) {
    val context = LocalContext.current

    with(uiResourceItem) {
        // Modifier order matters here. background and clickable come before the bottom padding, so
        // the padded strip at the bottom is both coloured and part of the tap area.
        Column(
            modifier = modifier
                .testTag("ResourceContentPreview")
                .background(color = DesignSystemTheme.ColorSystem.Light.main)
                .clickableWithRipple {
                    onClick?.invoke()
                }
                .padding(bottom = DesignSystemTheme.Dimensions.spacing.small),
            verticalArrangement = Arrangement.Top
        ) {

            // A single top gap is added when either header exists. Without headers nothing is
            // added here, and the title's own spacer provides the top gap.
            if (contextHeader != null || header != null) {
                Spacer(modifier = Modifier.height(DesignSystemTheme.Dimensions.spacing.medium))
            }

            contextHeader?.let {
                ResourceItemContextHeader(
                    modifier = Modifier.padding(
                        start = DesignSystemTheme.Dimensions.spacing.medium,
                        end = DesignSystemTheme.Dimensions.spacing.medium
                    ),
                    uiResourceItemContextHeader = it
                )

                // The context header is separated from what follows by spacer, inset divider and
                // spacer, in that order.
                Spacer(modifier = Modifier.height(DesignSystemTheme.Dimensions.spacing.medium))

                Divider(
                    modifier = Modifier.padding(
                        start = DesignSystemTheme.Dimensions.spacing.medium,
                        end = DesignSystemTheme.Dimensions.spacing.medium
                    ),
                    color = DesignSystemTheme.ColorSystem.Dark.divider
                )

                Spacer(modifier = Modifier.height(DesignSystemTheme.Dimensions.spacing.medium))
            }

            header?.let {
                ListItemHeader(
                    modifier = Modifier.padding(
                        start = DesignSystemTheme.Dimensions.spacing.medium,
                        end = DesignSystemTheme.Dimensions.spacing.medium
                    ),
                    header = it
                )

                Spacer(modifier = Modifier.height(DesignSystemTheme.Dimensions.spacing.medium))
            }

            // The image's own ratio wins, and the fixed aspect value is used only when ratio is
            // null. The thumbnail sits outside the horizontally padded column below, so it gets no
            // side inset.
            thumbnail?.let {
                Thumbnail(
                    image = it,
                    contentSize = it.ratio ?: ImageShape.Aspect(1.7777778f),
                    contentScale = ContentScale.Crop
                )
            }

            Column(
                modifier = Modifier
                    .padding(
                        start = DesignSystemTheme.Dimensions.spacing.medium,
                        end = DesignSystemTheme.Dimensions.spacing.medium
                    ),
                verticalArrangement = Arrangement.Top
            ) {
                title?.let {
                    Spacer(modifier = Modifier.size(DesignSystemTheme.Dimensions.spacing.medium))

                    // minLines reserves height even for short titles; for example, a minimum of 2
                    // keeps a one-line title two lines tall. Unlike the other texts, lineHeight is
                    // a fixed 20sp rather than a shared constant.
                    Text(
                        modifier = Modifier
                            .testTag("ResourceContentPreview.Title"),
                        text = it,
                        color = DesignSystemTheme.ColorSystem.Dark.main,
                        lineHeight = 20.sp,
                        style = DesignSystemTheme.Typography.headline,
                        maxLines = previewType.titleMaxLine,
                        minLines = previewType.titleMinLine,
                        overflow = TextOverflow.Ellipsis
                    )
                }

                // The metadata parts are joined with a spaced dot separator and passed through
                // cleanMetadata before display. A null metadata list skips both the spacer and the
                // text.
                metadata
                    ?.joinToString(" ・ ")
                    ?.cleanMetadata()
                    ?.let {
                        Spacer(modifier = Modifier.size(DesignSystemTheme.Dimensions.spacing.small))
                        Text(
                            text = it,
                            color = DesignSystemTheme.ColorSystem.Dark.secondary,
                            lineHeight = ResourceItemDescription.lineHeight,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 4,
                            style = DesignSystemTheme.Typography.body
                        )
                    }

                subtitle?.let {
                    Spacer(modifier = Modifier.size(DesignSystemTheme.Dimensions.spacing.small))

                    Text(
                        modifier = Modifier.testTag("ResourceContentPreview.Subtitle"),
                        text = it,
                        color = DesignSystemTheme.ColorSystem.Dark.main,
                        lineHeight = ResourceItemDescription.lineHeight,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = previewType.descriptionMaxLine,
                        style = DesignSystemTheme.Typography.body
                    )
                }

                // This closing gap is unconditional, so the text block always ends with medium
                // space, even when title, metadata and subtitle are all absent.
                Spacer(modifier = Modifier.size(DesignSystemTheme.Dimensions.spacing.medium))
            }

            // socialInfo is shown only when it is non-null and isEmpty() is false. The component
            // receives socialInfo directly, which is the same object as the lambda's value.
            socialInfo
                ?.takeIf { it.isEmpty().not() }
                ?.let {
                    SocialInfoComponent(
                        uiSocialInfo = socialInfo,
                        modifier = Modifier
                            .padding(DesignSystemTheme.Dimensions.spacing.medium)
                    )
                }

            // Non-empty social actions get an inset divider and a small gap above InteractionBar,
            // and empty ones draw none of these. Here isEmpty is read as a property, unlike
            // socialInfo's isEmpty() call.
            socialActions
                ?.takeIf { it.isEmpty.not() }
                ?.let {
                    Divider(
                        modifier = Modifier.padding(
                            start = DesignSystemTheme.Dimensions.spacing.medium,
                            end = DesignSystemTheme.Dimensions.spacing.medium
                        ),
                        color = DesignSystemTheme.ColorSystem.Dark.divider
                    )
                    Spacer(modifier = Modifier.height(DesignSystemTheme.Dimensions.spacing.small))
                    InteractionBar(
                        socialActions,
                        modifier = Modifier.padding(
                            start = DesignSystemTheme.Dimensions.spacing.medium,
                            end = DesignSystemTheme.Dimensions.spacing.medium
                        )
                    )
                }


        }
    }
}

/**
 * Entry point that picks a renderer by the item's runtime type. Arguments a renderer does not
 * accept are dropped: modifier reaches only previews, itemContent only lists, and content is
 * passed to lists and attachments but not previews.
 */
@Composable
fun renderResourceItem(
    modifier: Modifier = Modifier,
    uiResourceItem: ResourceItem.ContentItem,
    itemContent: ItemContent? = null,
    content: (@Composable () -> Unit)?= null
) {
    when(uiResourceItem) {
        is ListItem -> renderList(uiResourceItem, itemContent = itemContent, content = content)
        is AttachmentItem -> renderAttachment(uiResourceItem = uiResourceItem, content = content)
        is PreviewItem -> renderPreview(modifier, uiResourceItem = uiResourceItem)
    }
}
