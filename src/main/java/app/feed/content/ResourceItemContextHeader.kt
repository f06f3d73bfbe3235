/*
 * Draws a feed item's context header: a tappable avatar with a content-kind badge over its corner,
 * then a title line and a caption made of a description and an optional date. The composable reads
 * its fields from a UiResourceItemContextHeader. Avatar taps go through onItemClick to the
 * thumbnailAction. Caption taps go through handleTextClick, which runs the description's onClick
 * only when the tapped character carries a string annotation under that description's clickTag.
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
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.text.AvatarSize
import app.text.ResourceOrString
import app.text.StringResolver
import app.text.ImageContent
import app.ui.modifiers.clickableWithRipple
import badge.Badge
import badge.BadgeContent
import ui.avatar.Avatar
import ui.theme.DesignSystemTheme

/**
 * Example data for a post context, with a web image thumbnail and click handlers that do nothing.
 */
private val sampleHeader = UiResourceItemContextHeader(
    contextType = ContentKind.ContentFormat.Post,
    title = ResourceOrString.ofText("User Name"),
    description = UiClickableText(
        text = ResourceOrString.ofText("Shared a post in Community 1"),
        clickableText = ResourceOrString.ofText("Community 1"),
        onClick = { }
    ),
    thumbnail = ImageContent.WebImage(url = "https://cdn.pixabay.com/photo/2020/04/18/20/28/abstract-5060937_1280.png"),
    date = "March 9, 2023",
    thumbnailAction = { }
)

@Composable
fun ResourceItemContextHeader(
    modifier: Modifier = Modifier,
    uiResourceItemContextHeader: UiResourceItemContextHeader,
    isCompact: Boolean = true
) {
    // Compact headers draw at medium alpha and full ones at high alpha; the alpha modifier covers
    // the whole row, so the avatar, badge and text fade together.
    val contentAlpha = if (isCompact) ContentAlpha.medium else ContentAlpha.high
    with(uiResourceItemContextHeader) {
        Row(
            modifier = modifier
                .fillMaxWidth()
                .alpha(contentAlpha),
            horizontalArrangement = Arrangement.Start,
        ) {
            // The content type badge sits over the bottom end of the avatar
            Box(
                modifier = Modifier.align(Alignment.CenterVertically),
                contentAlignment = Alignment.BottomEnd,
            ) {
                // The end padding is part of this box, so the outer box's bottom-end corner, where
                // the badge is aligned, lies at the padding's edge rather than the avatar's. The
                // padded gap is also part of the tap target.
                Box(
                    modifier = Modifier
                        .padding(end = 16.dp)
                        .clickableWithRipple { onItemClick(uiResourceItemContextHeader) }) {
                    // With a null thumbnail no avatar is drawn, but the box keeps its padding and
                    // click handler, so the badge still shows.
                    thumbnail?.let { Avatar(it, AvatarSize.THUMBNAIL) }
                }
                Badge(
                    uiBadge = BadgeContent.Image(
                        badgeIcon = ImageContent.ResourceIcon(
                            iconResId = contextType.iconResId,
                        )
                    ),
                    backgroundColor = DesignSystemTheme.Colors.dark.light,
                    contentColor = DesignSystemTheme.Colors.dark.lighter,
                    border = DesignSystemTheme.Colors.white.main
                )
            }
            // This gap adds to the 16dp end padding already inside the avatar box.
            Spacer(modifier = Modifier.size(16.dp))
            // weight(1f) gives the text column all the width left after the avatar. The minimum
            // height keeps it from collapsing when the title and caption are short or absent.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .align(Alignment.CenterVertically)
                    .defaultMinSize(minHeight = DesignSystemTheme.dimensions.sizes.minHeight)
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The title is resolved against the current Context. A null title leaves this
                    // row empty.
                    val label = title?.let { StringResolver.resolve(it, LocalContext.current) }
                    if (label != null) {
                        Text(
                            text = label,
                            modifier = Modifier.weight(1f),
                            color = DesignSystemTheme.Colors.dark.main,
                            style = DesignSystemTheme.typography.subtitle
                        )
                    }
                }

                // The caption is rebuilt on each composition: the description comes first, then a
                // separator and the date in a muted color. If there is a date but no description,
                // the caption starts with the separator.
                val text = buildAnnotatedString {
                    description?.let { link ->
                        append(
                            link.buildAnnotated(
                                context = LocalContext.current,
                                primaryColor = DesignSystemTheme.Colors.dark.main,
                                clickableTextColor = DesignSystemTheme.Colors.customer.main,
                            )
                        )
                    }

                    date?.let { date ->
                        withStyle(SpanStyle(color = DesignSystemTheme.Colors.dark.medium)) {
                            append("・")
                            append(date)
                        }
                    }
                }

                ClickableText(
                    text = text,
                    style = DesignSystemTheme.typography.caption,
                ) { offset ->
                    handleTextClick(uiResourceItemContextHeader, text, offset)
                }
            }
        }
    }
}


/**
 * Evaluates to null and does nothing when no thumbnailAction is set.
 */
private fun onItemClick(uiResourceItemContextHeader: UiResourceItemContextHeader) =
    uiResourceItemContextHeader.thumbnailAction?.invoke()

private fun handleTextClick(
    uiResourceItemContextHeader: UiResourceItemContextHeader,
    text: AnnotatedString,
    offset: Int,
) {
    val clickableItem = uiResourceItemContextHeader.description
    clickableItem?.let { item ->
        text.getStringAnnotations(item.clickTag, offset, offset).firstOrNull()?.let {
            item.onClick?.invoke()
        }
    }
}

/**
 * Returns the same shared sample instance on every call, not a fresh copy.
 */
fun getSampleHeader(): UiResourceItemContextHeader {
    return sampleHeader
}
