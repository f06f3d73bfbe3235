/*
 * Renders an event resource item in Jetpack Compose in one of three layouts, chosen by the subtype
 * of ResourceItem.EventItem it is given. ResourceItem is the entry point: Preview goes to
 * PreviewItem, Attachment goes to AttachmentItem and List goes to the private ListItem, with the
 * caller's optional content slot passed only to the last two. Attachment and Preview both end with
 * EventRegistrationButton, which turns a RegistrationStatus into colours, icons, an enabled flag
 * and a click callback. Almost every block is wrapped in a null check, and the spacer that belongs
 * to a block sits inside the same check, so a missing field leaves no extra gap.
 */
package ui.resourceitem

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
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.feed.content.ResourceItemContextHeader
import app.feed.content.ResourceItemHeader
import app.feed.content.ListItemContainer
import app.feed.item.SocialInfoComponent
import app.text.ImageContent
import app.text.ImageShape
import app.text.AvatarSize
import app.text.ElementSize
import app.text.ResourceOrString
import app.text.resolve
import app.ui.modifiers.clickableWithRipple
import app.ui.modifiers.testTag
import app.ui.thumbnail.Thumbnail
import badge.Badge
import badge.BadgeContent
import ui.R
import ui.avatar.Avatar
import ui.button.UiButton
import ui.button.high.HighButton
import ui.interaction.InteractionBar
import ui.resourceitem.ResourceItem.RegistrationStatus
import ui.theme.DesignSystemTheme

/**
 * Every visual property of the button comes from status alone. UNANSWERED and FULL_BOOKED share
 * the neutral dark palette and have no start icon, while each answered status has its own colour
 * family and icon. For example, MAYBE gives yellow soft text and icons on a yellow tint
 * background, the ic_event_maybe start icon, the options end icon, and onClick wired as the
 * action.
 */
@Composable
fun EventRegistrationButton(
    status: RegistrationStatus,
    onClick: () -> Unit,
    registerButtonText: ResourceOrString
) {
    // One colour tints the text and both icons, so the button keeps a single hue. Because this
    // when is an expression over an enum, it must be exhaustive, and a new RegistrationStatus
    // value will not compile until it is mapped here.
    val contentColor = when (status) {
        RegistrationStatus.UNANSWERED, RegistrationStatus.FULL_BOOKED -> {
            DesignSystemTheme.colors.dark.soft
        }

        RegistrationStatus.GOING -> DesignSystemTheme.colors.green.soft
        RegistrationStatus.MAYBE -> DesignSystemTheme.colors.yellow.soft
        RegistrationStatus.NOT_GOING -> DesignSystemTheme.colors.red.soft
    }
    // The same container colour is later passed as both the normal and the disabled background. A
    // disabled FULL_BOOKED button therefore keeps the dark tint instead of switching to some other
    // disabled colour.
    val containerColor = when (status) {
        RegistrationStatus.UNANSWERED, RegistrationStatus.FULL_BOOKED -> {
            DesignSystemTheme.colors.dark.tint
        }

        RegistrationStatus.GOING -> DesignSystemTheme.colors.green.tint
        RegistrationStatus.MAYBE -> DesignSystemTheme.colors.yellow.tint
        RegistrationStatus.NOT_GOING -> DesignSystemTheme.colors.red.tint
    }
    // A fully booked event can't be registered to
    val enabled = status != RegistrationStatus.FULL_BOOKED
    // HighButton's startIcon and endIcon parameters take colours, while the UiButton inside takes
    // image content under the same parameter names.
    HighButton(
        uiButton = UiButton(
            enabled = enabled,
            title = registerButtonText,
            startIcon = when (status) {
                RegistrationStatus.UNANSWERED, RegistrationStatus.FULL_BOOKED -> null
                RegistrationStatus.GOING -> ImageContent.ResourceIcon(R.drawable.ic_event_going)
                RegistrationStatus.MAYBE -> ImageContent.ResourceIcon(R.drawable.ic_event_maybe)
                RegistrationStatus.NOT_GOING -> ImageContent.ResourceIcon(R.drawable.ic_event_not_going)
            },
            endIcon = if (enabled) {
                ImageContent.ResourceIcon(R.drawable.ic_event_registration_options)
            } else {
                null
            },
            forceUpperCase = true,
            actionCallback = if (enabled) onClick else null,
        ),
        startIcon = contentColor,
        endIcon = contentColor,
        textColor = contentColor,
        backgroundColor = containerColor,
        disabledBackgroundColor = containerColor
    )
}

/**
 * Draws a full-width card on a faint dark background. The whole card is clickable. It holds an
 * optional thumbnail, then a padded column with the date, title, subtitle and registration button.
 * The optional content slot is drawn exactly once: over the thumbnail when one exists, otherwise
 * at the end of the title row.
 */
@Composable
fun AttachmentItem(
    uiResourceItem: ResourceItem.EventItem.Attachment,
    modifier: Modifier = Modifier,
    content: (@Composable () -> Unit)? = null
) {
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier
            .background(DesignSystemTheme.colors.dark.faint)
            .fillMaxWidth()
            .clickableWithRipple(
                onClick = { uiResourceItem.onClick?.invoke() }
            )
    ) {
        // The outer Box aligns to TopEnd, so the padded content box sits in the top-end corner of
        // the thumbnail, inset by 16dp. This branch and the thumbnail == null check below cover
        // opposite cases, so content is never drawn twice.
        uiResourceItem.thumbnail?.let { thumbnailData ->
            Box(
                contentAlignment = Alignment.TopEnd,
                modifier = Modifier
            ) {
                Thumbnail(
                    image = thumbnailData,
                    // 16:9 when the thumbnail has no ratio of its own
                    contentSize = thumbnailData.ratio ?: ImageShape.Aspect(16f / 9f)
                )

                content?.let { content ->
                    Box(
                        modifier = Modifier
                            .padding(16.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        content()
                    }
                }
            }
        }

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .padding(
                    DesignSystemTheme.dimensions.spacing
                        .large
                )
        ) {
            // The publication date takes up to four lines. Its small spacer sits inside the let,
            // so no gap appears when there is no date.
            uiResourceItem.publicationDate?.let {
                Text(
                    it,
                    Modifier
                        .fillMaxWidth(),
                    DesignSystemTheme.colors.dark.base,
                    lineHeight = ResourceItemDescription.lineHeight,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 4,
                    style = DesignSystemTheme.typography.body
                )
                Spacer(
                    Modifier
                        .size(DesignSystemTheme.dimensions.spacing.small)
                )
            }

            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.fillMaxWidth()
            ) {
                // weight(1f) lets the title take all the width left in the row, which pushes any
                // trailing content to the end. The title is capped at two lines with an ellipsis.
                Text(
                    uiResourceItem.title,
                    Modifier.weight(1f),
                    DesignSystemTheme.colors.dark.base,
                    lineHeight = ResourceItemTitle.lineHeight,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = DesignSystemTheme.typography.title
                )

                // Content only goes beside the title when the thumbnail block above did not
                // already draw it.
                if (uiResourceItem.thumbnail == null) {
                    content?.invoke()
                }
            }

            Spacer(
                Modifier
                    .size(DesignSystemTheme.dimensions.spacing.small)
            )

            // The subtitle uses the muted colour. The medium spacer after it is unconditional, so
            // the same gap comes before the button whether or not a subtitle exists.
            uiResourceItem.subtitle?.let {
                Text(
                    it,
                    Modifier
                        .fillMaxWidth(),
                    DesignSystemTheme.colors.dark.muted,
                    lineHeight = ResourceItemDescription.lineHeight,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 4,
                    style = DesignSystemTheme.typography.body
                )
            }

            Spacer(
                Modifier
                    .size(DesignSystemTheme.dimensions.spacing.medium)
            )

            // This is the last element of the card. When there is no registration data, the column
            // ends with the medium spacer.
            uiResourceItem.registrationButton?.let { registrationButtonData ->
                EventRegistrationButton(
                    status = registrationButtonData.status,
                    onClick = registrationButtonData.action,
                    registerButtonText = registrationButtonData.text
                )
            }
        }
    }
}

/**
 * Draws a compact list row: an optional square thumbnail with an event badge, followed by a column
 * of title, site name, date, location and excerpt. When isEnabled is false, the container gets
 * enabled = false and a null onClick, so the row does not respond to taps.
 */
@Composable
private fun ListItem(
    uiResourceItem: ResourceItem.EventItem.List,
    content: @Composable (() -> Unit)? = null
) {
    // The body is supplied as the trailing lambda, and itemContent is passed as null. The test tag
    // identifies this layout in UI tests.
    ListItemContainer(
        modifier = Modifier.testTag("ResourceEventList"),
        onClick = if (uiResourceItem.isEnabled) uiResourceItem.onClick else null,
        itemContent = null,
        enabled = uiResourceItem.isEnabled,
        backgroundColor = DesignSystemTheme.colors.light.base
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
            modifier = Modifier
        ) {
            // The outer Box aligns to BottomEnd, which places the badge on the bottom-end corner.
            // The thumbnail is inset by 4dp at the bottom and end, so the badge overlaps its edge
            // instead of covering it fully. Crop fills the M square without distortion.
            uiResourceItem.thumbnail?.let { thumbnail ->
                Box(
                    contentAlignment = Alignment.BottomEnd,
                    modifier = Modifier
                ) {
                    Box(
                        contentAlignment = Alignment.TopStart,
                        modifier = Modifier
                            .padding(bottom = 4.dp, end = 4.dp)
                    ) {
                        Thumbnail(
                            image = thumbnail,
                            contentSize = ImageShape.Square(
                                size = ElementSize.M
                            ),
                            contentScale = ContentScale.Crop
                        )
                    }

                    Badge(
                        uiBadge = BadgeContent.Image(
                            badgeIcon = ImageContent.ResourceIcon(
                                iconResId = R.drawable.ic_event_badge
                            )
                        )
                    )
                }

                // The 12dp gap between image and text exists only when there is a thumbnail, so
                // without one the text starts at the container edge.
                Spacer(
                    Modifier
                        .size(12.dp)
                )
            }

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
            ) {
                // The content slot lives inside the title row. When title is null, any content
                // passed in is not drawn at all.
                uiResourceItem.title?.let {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        Text(
                            it,
                            Modifier.weight(1f),
                            DesignSystemTheme.colors.dark.base,
                            lineHeight = ResourceItemTitle.lineHeight,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            style = DesignSystemTheme.typography.title
                        )

                        content?.invoke()
                    }
                }

                // Site name is a ResourceOrString, so it is resolved against the current context
                // here. Like the date, location and excerpt below, its leading spacer is inside
                // the null check.
                uiResourceItem.siteName?.let { name ->
                    Spacer(
                        Modifier
                            .size(DesignSystemTheme.dimensions.spacing.small)
                    )

                    Text(
                        name.resolve(LocalContext.current),
                        color = DesignSystemTheme.colors.dark.muted,
                        lineHeight = ResourceItemDescription.lineHeight,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 4,
                        style = DesignSystemTheme.typography.body
                    )
                }

                // Top alignment keeps the date icon level with the first line when the date text
                // wraps to its second line.
                uiResourceItem.date?.let { date ->
                    Spacer(
                        Modifier
                            .size(DesignSystemTheme.dimensions.spacing.small)
                    )

                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        Image(
                            painter = painterResource(R.drawable.ic_event_date),
                            contentDescription = "event date icon"
                        )

                        Spacer(
                            Modifier
                                .size(DesignSystemTheme.dimensions.spacing.small)
                        )

                        Text(
                            date,
                            color = DesignSystemTheme.colors.dark.base,
                            lineHeight = ResourceItemMetadata.lineHeight,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            style = DesignSystemTheme.typography.body
                        )
                    }
                }

                // Same icon-and-text pattern as the date row, using the location icon.
                uiResourceItem.location?.let { location ->
                    Spacer(
                        Modifier
                            .size(DesignSystemTheme.dimensions.spacing.small)
                    )

                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        Image(
                            painter = painterResource(R.drawable.ic_event_location),
                            contentDescription = "event location icon"
                        )

                        Spacer(
                            Modifier
                                .size(DesignSystemTheme.dimensions.spacing.small)
                        )

                        Text(
                            location,
                            color = DesignSystemTheme.colors.dark.base,
                            lineHeight = ResourceItemMetadata.lineHeight,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            style = DesignSystemTheme.typography.body
                        )
                    }
                }

                // A null, empty or whitespace-only excerpt is skipped, together with its spacer.
                if (!uiResourceItem.excerpt.isNullOrBlank()) {
                    Spacer(
                        modifier = Modifier
                            .size(DesignSystemTheme.dimensions.spacing.small)
                    )

                    Text(
                        uiResourceItem.excerpt,
                        color = DesignSystemTheme.colors.dark.base,
                        lineHeight = ResourceItemMetadata.lineHeight,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = DesignSystemTheme.typography.body
                    )
                }
            }
        }
    }
}

/**
 * Draws the full feed card for an event, from top to bottom. An optional context header with a
 * divider comes first. Then the header, a full-width thumbnail, a padded text column, an attendee
 * row, capacity text and the registration button. It ends with social info, a divider and an
 * interaction bar. This layout takes no content slot.
 */
@Composable
fun PreviewItem(
    uiResourceItem: ResourceItem.EventItem.Preview
) {
    // The context is read once and reused to resolve the attendee text and the capacity text.
    val context = LocalContext.current
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .testTag("ResourceEventPreview")
            .background(DesignSystemTheme.colors.light.base)
            .clickableWithRipple(
                onClick = { uiResourceItem.onClick?.invoke() }
            )
            .padding(
                top = DesignSystemTheme.dimensions.spacing
                    .large,
                bottom = DesignSystemTheme.dimensions.spacing
                    .medium
            )
    ) {
        // The context header brings its own spacers and divider. All of them are left out together
        // when there is no header.
        uiResourceItem.contextHeader?.let { contextHeader ->
            ResourceItemContextHeader(
                Modifier
                    .padding(horizontal = DesignSystemTheme.dimensions.spacing.large),
                uiResourceItemContextHeader = contextHeader
            )

            Spacer(
                modifier = Modifier
                    .height(DesignSystemTheme.dimensions.spacing.large)
            )

            Divider(
                modifier = Modifier
                    .padding(horizontal = DesignSystemTheme.dimensions.spacing.large),
                color = DesignSystemTheme.colors.dark.soft
            )

            Spacer(
                modifier = Modifier
                    .height(DesignSystemTheme.dimensions.spacing.large)
            )
        }

        // The header is the one block drawn unconditionally.
        ResourceItemHeader(
            uiResourceItemHeader = uiResourceItem.header,
            modifier = Modifier
                .padding(
                    horizontal = DesignSystemTheme.dimensions.spacing
                        .large
                )
        )

        Spacer(
            modifier = Modifier
                .height(DesignSystemTheme.dimensions.spacing.large)
        )

        // The thumbnail sits outside the horizontally padded columns, so it spans the full card
        // width. Its aspect falls back to 16:9 as in AttachmentItem.
        uiResourceItem.thumbnail?.let { thumbnailData ->
            Thumbnail(
                image = thumbnailData,
                contentSize = thumbnailData.ratio ?: ImageShape.Aspect(16f / 9f)
            )
        }

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .padding(
                    horizontal = DesignSystemTheme.dimensions.spacing
                        .large
                )
        ) {
            Spacer(
                Modifier
                    .size(DesignSystemTheme.dimensions.spacing.large)
            )

            // In this layout publicationDate is passed straight to Text. It is shown in the
            // subtitle style, with the title line height.
            Text(
                uiResourceItem.publicationDate,
                color = DesignSystemTheme.colors.dark.base,
                lineHeight = ResourceItemTitle.lineHeight,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = DesignSystemTheme.typography.subtitle
            )

            Spacer(
                Modifier
                    .size(DesignSystemTheme.dimensions.spacing.medium)
            )

            // The title uses a fixed 20.sp line height instead of ResourceItemTitle.lineHeight.
            Text(
                uiResourceItem.title,
                color = DesignSystemTheme.colors.dark.base,
                lineHeight = 20.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = DesignSystemTheme.typography.headline
            )

            Spacer(
                Modifier
                    .size(DesignSystemTheme.dimensions.spacing.small)
            )

            uiResourceItem.subtitle?.let {
                Text(
                    it,
                    color = DesignSystemTheme.colors.dark.muted,
                    lineHeight = 20.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = DesignSystemTheme.typography.body
                )
            }

            Spacer(
                Modifier
                    .size(DesignSystemTheme.dimensions.spacing.medium)
            )

            // An empty attendee list still draws the row and the trailing spacer, just with no
            // avatars. With six attendees, four avatars are drawn, each followed by a small
            // spacer, then the going text. A null picture URL passes null image content to Avatar.
            uiResourceItem.attendees?.let { attendees ->
                // At most four attendee avatars are shown
                val shownAttendees = attendees.take(4)
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                ) {
                    shownAttendees.forEach { attendee ->
                        Avatar(
                            attendee.profilePictureUrl?.let { ImageContent.WebImage(it) },
                            AvatarSize.XXS
                        )
                        Spacer(
                            modifier = Modifier
                                .size(DesignSystemTheme.dimensions.spacing.small)
                        )
                    }

                    // This large spacer follows the last avatar's small spacer, so the gap before
                    // the text is the small and large spacing added together. It is skipped when
                    // there are no avatars, so the text starts at the left edge.
                    if (shownAttendees.isNotEmpty()) {
                        Spacer(
                            modifier = Modifier
                                .size(DesignSystemTheme.dimensions.spacing.large)
                        )
                    }

                    // The going text is drawn only inside the attendees block, so it is not shown
                    // when attendees is null, even if the text itself is set.
                    uiResourceItem.attendeesGoingText?.let {
                        Text(
                            it.resolve(context),
                            color = DesignSystemTheme.colors.dark.base,
                            lineHeight = ResourceItemTitle.lineHeight,
                            maxLines = 2,
                            style = DesignSystemTheme.typography.body
                        )
                    }
                }

                Spacer(
                    Modifier
                        .size(DesignSystemTheme.dimensions.spacing.large)
                )
            }

            // The capacity caption is limited to one line. No overflow is set, so Text clips it
            // instead of adding an ellipsis.
            uiResourceItem.availableCapacityText?.let {
                Text(
                    it.resolve(context),
                    color = DesignSystemTheme.colors.dark.subtle,
                    maxLines = 1,
                    style = DesignSystemTheme.typography.caption
                )

                Spacer(
                    Modifier
                        .size(DesignSystemTheme.dimensions.spacing.small)
                )
            }

            // Same registration button as in AttachmentItem, followed here by a large spacer.
            uiResourceItem.registrationButton?.let { registrationButtonData ->
                EventRegistrationButton(
                    status = registrationButtonData.status,
                    onClick = registrationButtonData.action,
                    registerButtonText = registrationButtonData.text
                )

                Spacer(
                    Modifier
                        .size(DesignSystemTheme.dimensions.spacing.large)
                )
            }
        }

        // Social info gets the same horizontal inset as the text column and a large spacer below
        // it.
        uiResourceItem.socialInfo?.let { socialInfo ->
            SocialInfoComponent(
                modifier = Modifier
                    .padding(horizontal = DesignSystemTheme.dimensions.spacing.large),
                uiSocialInfo = socialInfo
            )

            Spacer(
                Modifier
                    .height(DesignSystemTheme.dimensions.spacing.large)
            )
        }

        // This divider is always drawn, so it still closes the card when there are no social
        // actions.
        Divider(
            modifier = Modifier
                .padding(horizontal = DesignSystemTheme.dimensions.spacing.large),
            color = DesignSystemTheme.colors.dark.soft
        )

        // The medium spacer sits inside the let, so without actions nothing follows the divider
        // except the card's bottom padding.
        uiResourceItem.socialActions?.let { socialActions ->
            Spacer(
                Modifier
                    .height(DesignSystemTheme.dimensions.spacing.medium)
            )

            InteractionBar(
                modifier = Modifier
                    .padding(horizontal = DesignSystemTheme.dimensions.spacing.large),
                interactions = socialActions
            )
        }
    }
}

/**
 * Dispatches on the event subtype. The content slot reaches only the Attachment and List layouts;
 * for Preview it is dropped.
 */
@Composable
fun ResourceItem(
    uiResourceItem: ResourceItem.EventItem,
    content: @Composable (() -> Unit)? = null
) {
    when (uiResourceItem) {
        is ResourceItem.EventItem.Preview -> {
            PreviewItem(
                uiResourceItem = uiResourceItem
            )
        }

        is ResourceItem.EventItem.Attachment -> {
            AttachmentItem(
                uiResourceItem,
                content = content
            )
        }

        is ResourceItem.EventItem.List -> {
            ListItem(uiResourceItem, content)
        }
    }
}
