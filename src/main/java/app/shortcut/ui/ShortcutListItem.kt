/*
 * Renders one row of a shortcut list from a SearchChannelCommand: a thumbnail, the resolved title
 * and a trailing icon. ShortcutListItem builds the row and hands the command to the private
 * Thumbnail, which picks a layout by command type. Two colours taken from item.isSelected tint the
 * trailing icon, while the two Boolean parameters only decide which corners get clipped. The row
 * background, height and spacing come from DesignSystemTheme.
 */
package app.shortcut.ui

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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.icon.Icon
import app.image.Image
import app.shortcut.model.SearchChannelCommand
import app.text.ImageContent.ResourceIcon
import app.text.StringResolver
import app.ui.modifiers.conditional
import badge.Badge
import ui.theme.DesignSystemTheme

@Composable
fun ShortcutListItem(
    modifier: Modifier = Modifier,
    item: SearchChannelCommand,
    selected: Boolean = false,
    enabled: Boolean = false,
) {
    // StringResolver needs the Android context to turn item.title into the shown string.
    val context = LocalContext.current
    // Both colours follow item.isSelected, not the selected parameter, and they reach only the
    // trailing Icon; the row background stays background.base in every case.
    val backgroundColor = when (item.isSelected) {
        true -> DesignSystemTheme.Colors.customer.main
        else -> DesignSystemTheme.Colors.neutral.main
    }

    val contentColor = when (item.isSelected) {
        true -> DesignSystemTheme.Colors.customer.light
        else -> DesignSystemTheme.Colors.neutral.lighter
    }

    // Rounds the top and/or bottom corners depending on the flags
    val itemModifier = modifier
        .conditional(selected) {
            // The two clips stack: with both flags true all four corners are rounded by 8dp, with
            // neither the row stays square. Clipping is applied before background, so the
            // background is cut to the shape.
            val topShape = RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp)
            clip(topShape)
        }
        .conditional(enabled) {
            val bottomShape = RoundedCornerShape(bottomStart = 8.dp, bottomEnd = 8.dp)
            clip(bottomShape)
        }

    // Height is fixed to sizes.large and padding is only horizontal, so the children are centred
    // vertically one by one.
    Row(
        modifier = itemModifier
            .background(DesignSystemTheme.Colors.background.base)
            .fillMaxWidth()
            .height(DesignSystemTheme.dimensions.sizes.large)
            .padding(
                start = DesignSystemTheme.dimensions.spacing.medium,
                end = DesignSystemTheme.dimensions.spacing.medium,
            ),
        horizontalArrangement = Arrangement.Start,
    ) {
        Thumbnail(
            modifier = Modifier.align(Alignment.CenterVertically),
            item = item,
        )

        Spacer(modifier = Modifier.size(DesignSystemTheme.dimensions.spacing.medium))

        // weight(1f) gives the title all width left after the thumbnail, spacers and icon, which
        // keeps the trailing icon pinned to the end.
        Column(
            modifier = Modifier.align(Alignment.CenterVertically).weight(1f),
            verticalArrangement = Arrangement.Top,
        ) {
            Text(
                text = StringResolver.resolve(item.title, context),
                modifier = Modifier,
                style = DesignSystemTheme.typography.body,
                color = DesignSystemTheme.Colors.neutral.base,
            )
        }

        Spacer(modifier = Modifier.size(DesignSystemTheme.dimensions.spacing.medium))

        // The icon is a square of sizes.small on each side.
        Icon(
            modifier = Modifier
                .height(DesignSystemTheme.dimensions.sizes.small)
                .width(DesignSystemTheme.dimensions.sizes.small)
                .align(Alignment.CenterVertically),
            icon = item.trailingIcon,
            tint = contentColor,
            backgroundColor = backgroundColor,
        )
    }
}

@Composable
private fun Thumbnail(modifier: Modifier = Modifier, item: SearchChannelCommand) {
    Box(modifier = modifier) {
        // Start commands get a sizes.medium image with an optional badge; every other command gets
        // a plain sizes.extraSmall image.
        when (item) {
            is SearchChannelCommand.Start -> {
                // BottomEnd alignment, together with the extraSmall end and bottom padding on the
                // image, places the badge over the image's lower-right corner.
                Box(contentAlignment = Alignment.BottomEnd) {
                    Box(
                        modifier = Modifier.padding(
                            end = DesignSystemTheme.dimensions.spacing.extraSmall,
                            bottom = DesignSystemTheme.dimensions.spacing.extraSmall,
                        ),
                    ) {
                        // When item.icon is null the ic_customers fallback is shown without tint,
                        // because the tint check looks at item.icon and not at the model passed
                        // in.
                        Image(
                            modifier = Modifier
                                .height(DesignSystemTheme.dimensions.sizes.medium)
                                .width(DesignSystemTheme.dimensions.sizes.medium),
                            model = item.icon ?: ResourceIcon(app.commons.R.drawable.ic_customers),
                            // Only resource icons are tinted
                            tint = DesignSystemTheme.Colors.neutral.base.takeIf { item.icon is ResourceIcon },
                        )
                    }
                    // A null badge draws nothing, leaving only the padded image.
                    item.badge?.let {
                        Badge(
                            content = it,
                            color = DesignSystemTheme.Colors.background.base,
                            contentDescription = null,
                            style = DesignSystemTheme.Colors.badge,
                        )
                    }
                }
            }
            else -> {
                // The same fallback and tint rule applies here, just at the smaller size and with
                // no padding.
                Image(
                    modifier = Modifier
                        .height(DesignSystemTheme.dimensions.sizes.extraSmall)
                        .width(DesignSystemTheme.dimensions.sizes.extraSmall),
                    model = item.icon ?: ResourceIcon(app.commons.R.drawable.ic_customers),
                    tint = DesignSystemTheme.Colors.neutral.base.takeIf { item.icon is ResourceIcon },
                )
            }
        }
    }
}
