/*
 * Lays out a horizontal row of social action items in Compose, with the leading items on the left,
 * a flexible gap, and the trailing items pushed to the right edge. Each item becomes a sub-row
 * holding an optional image, optional overlapped badges, a small gap and a one-style label. An
 * item is clickable only when it carries an action, and a tap runs that action.
 */
package app.feed.item

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import badge.OverlappedBadgeRow
import image.Image
import app.ui.modifiers.clickableWithRipple
import app.ui.modifiers.conditional
import app.feed.item.ActionItem.Comment
import app.feed.item.ActionItem.Print
import app.feed.item.ActionItem.Reaction2
import app.feed.item.ActionItem.Share
import app.feed.item.ActionItem.Vote
import app.text.ResourceOrString
import app.text.resolve
import ui.theme.DesignSystemTheme

/**
 * Fixed example data: every item shows the label "14" and is wired to its own empty callback.
 */
val sample =
    SocialInfo(
        Reaction2.Like(ResourceOrString.ofText("14"), action = ::noop5),
        Vote.Up(ResourceOrString.ofText("14"), action = ::noop6),
        Vote.Down(ResourceOrString.ofText("14"), action = ::noop1),
        Comment(ResourceOrString.ofText("14"), action = ::noop2),
        Share(ResourceOrString.ofText("14"), action = ::noop3),
        Print(ResourceOrString.ofText("14"), action = ::noop4),
    )

private fun noop1() {
}

private fun noop2() {
}

private fun noop3() {
}

private fun noop4() {
}

private fun noop5() {
}

private fun noop6() {
}

@Composable
fun SocialInfoComponent(
    uiSocialInfo: SocialInfo,
    modifier: Modifier = Modifier,
    compact: Boolean = true,
    color: Color = DesignSystemTheme.colors.grey.main,
) {
    // Picks between the two Spacing values according to the compact flag.
    val spacing = if (compact) Spacing.compact else Spacing.regular

    val itemSpacing = DesignSystemTheme.dimensions.spacing.betweenItems

    Row(
        modifier =
            modifier
                .fillMaxWidth()
                .alpha(spacing),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Null entries are dropped. Each leading item is followed by a gap, so the last one also
        // leaves a gap before the flexible spacer.
        uiSocialInfo.leading.filterNotNull().forEach { actionItem ->
            SocialInfoItemComponent(actionItem, color)
            Spacer(modifier = Modifier.width(itemSpacing))
        }

        // The weighted spacer takes all leftover width, which pushes the trailing group against
        // the end of the row.
        Spacer(modifier = Modifier.weight(1f))

        // Here the gap comes before each item, mirroring the leading loop so that the last
        // trailing item sits flush at the end.
        uiSocialInfo.trailing.filterNotNull().forEach { actionItem ->
            Spacer(modifier = Modifier.width(itemSpacing))
            SocialInfoItemComponent(actionItem, color)
        }
    }
}

@Composable
fun SocialInfoItemComponent(
    item: ActionItem,
    color: Color,
) {
    // The context is read here because the label's text resource is resolved against it below.
    val context = LocalContext.current

    Row(
        modifier =
            Modifier
                .padding()
                .conditional(item.action != null) {
                    // Only items with an action get a click handler and ripple, so items without
                    // one stay inert and show no press feedback.
                    clickableWithRipple(enabled = item.action != null, onClick = { runAction(item) })
                },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon always uses the theme grey, while the color parameter only sets the badge
        // background.
        item.style?.let {
            Image(
                modifier = Modifier.align(Alignment.CenterVertically),
                content = it,
                tint = DesignSystemTheme.colors.grey.main,
            )
        }
        item.badges?.let {
            OverlappedBadgeRow(
                badges = it,
                backgroundColor = color,
            )
        }
        Spacer(modifier = Modifier.width(DesignSystemTheme.dimensions.spacing.insideItem))
        // Long labels are cut to SocialInfoDefaults.maxLines lines and end with an ellipsis.
        Text(
            modifier = Modifier.align(Alignment.CenterVertically),
            text = item.text.resolve(context),
            color = DesignSystemTheme.colors.grey.main,
            textAlign = TextAlign.Start,
            lineHeight = SocialInfoDefaults.lineHeight,
            overflow = TextOverflow.Ellipsis,
            maxLines = SocialInfoDefaults.maxLines,
            style = DesignSystemTheme.typography.body,
        )
    }
}

/**
 * The safe call makes a tap do nothing when the item has no action.
 */
private fun runAction(item: ActionItem) {
    item.action?.invoke()
}
