/*
 * Renders one help center debug row as a card with a title line and a value line on a dark
 * background, rounded at the top and/or bottom so that stacked rows read as a single group. For an
 * Expandable item the value's line limit depends on its expanded flag. While the item is
 * collapsed, an optional clickable expand text is shown and its onClick is forwarded. The row
 * keeps no state of its own, so it changes only when recomposed with an item whose expanded flag
 * differs.
 */
package helpcenter.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.helpcenter2.HelpCenterItem
import app.helpcenter2.HelpCenterItem.Expandable as ExpandableItem
import app.text.resolve as asString
import app.ui.modifiers.conditional
import ui.theme.DesignSystemTheme

@Composable
internal fun HelpCenterDebugItemList(
    modifier: Modifier = Modifier,
    uiHCDebugItem: HelpCenterItem,
    roundedTop: Boolean = false,
    roundedBottom: Boolean = false
) {
    // The context is needed to resolve the title and value texts through asString.
    val context = LocalContext.current
    // Round the outer corners of the first and last item of a group
    val customModifier = Modifier
        .conditional(roundedTop) {
            // An 8 dp radius on topStart and topEnd only, so the bottom stays square unless
            // roundedBottom is also set; with both flags, both clips apply and all four corners
            // are rounded.
            val cornerRadius = 8
            clip(
                shape = RoundedCornerShape(
                    topStart = cornerRadius.dp,
                    topEnd = cornerRadius.dp
                )
            )
        }
        .conditional(roundedBottom) {
            val cornerRadius = 8
            clip(
                shape = RoundedCornerShape(
                    bottomStart = cornerRadius.dp,
                    bottomEnd = cornerRadius.dp
                )
            )
        }


    // Modifier order matters here: the outer m padding comes before the clip and background, so
    // the card is inset from the row's edges. The clip comes before the background, so the
    // background is cut to the rounded shape. The inner s padding after the background spaces the
    // content inside the card.
    Row(modifier = modifier
        .fillMaxWidth()
        .padding(
            start = DesignSystemTheme.dimensions.spacing.m,
            end = DesignSystemTheme.dimensions.spacing.m
        )
        .then(customModifier)
        .background(color = DesignSystemTheme.ColorSystem.dark.background)
        .padding(
            start = DesignSystemTheme.dimensions.spacing.s,
            top = DesignSystemTheme.dimensions.spacing.s,
            end = DesignSystemTheme.dimensions.spacing.s,
            bottom = DesignSystemTheme.dimensions.spacing.s
        ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the column the row's remaining width, so the ellipsis on each text
        // falls at the card's inner edge.
        Column(
            modifier = Modifier
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The title is always a single line and ends in an ellipsis when too long.
            Text(
                text = uiHCDebugItem.uiTitle.asString(context),
                color = DesignSystemTheme.ColorSystem.dark.text,
                textAlign = TextAlign.Start,
                lineHeight = 20.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = DesignSystemTheme.typography.title
            )

            // An expanded Expandable item shows the whole value (Int.MAX_VALUE lines, clipped
            // rather than ellipsized); any other item, or a collapsed one, shows one ellipsized
            // line.
            Text(
                text = uiHCDebugItem.value.asString(context),
                color = DesignSystemTheme.ColorSystem.dark.textSecondary,
                textAlign = TextAlign.Start,
                lineHeight = 14.sp,
                overflow = if (uiHCDebugItem is ExpandableItem && uiHCDebugItem.expanded) TextOverflow.Clip else TextOverflow.Ellipsis,
                maxLines = if (uiHCDebugItem is ExpandableItem && uiHCDebugItem.expanded) Int.MAX_VALUE else 1,
                style = DesignSystemTheme.typography.value
            )

            if (uiHCDebugItem is ExpandableItem) {
                // The expand text is drawn only while collapsed and only when clickableExpandText
                // is non-null; once expanded, nothing is drawn here to collapse the row again.
                if (!uiHCDebugItem.expanded) {
                    uiHCDebugItem.clickableExpandText?.let {
                        // The click index is ignored, so a click anywhere on this text runs
                        // onClick, not just a click on its highlighted part; a null onClick does
                        // nothing.
                        ClickableText(
                            text = it.buildAnnotated(
                                context = context,
                                primaryColor = DesignSystemTheme.ColorSystem.dark.text,
                                clickableTextColor = DesignSystemTheme.ColorSystem.primary.text
                            ),
                            style = DesignSystemTheme.typography.value,
                            onClick = { index ->
                                uiHCDebugItem.clickableExpandText.onClick?.invoke()
                            }
                        )
                    }
                }
            }

        }
    }

}
