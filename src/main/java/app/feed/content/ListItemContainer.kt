/*
 * Lays out one list row in Compose. A full-width Row holds the caller's content, then an optional
 * trailing element. The single enabled flag governs both the row's tap and the trailing element's
 * tap, so disabling the row disables both. ItemContent's kind decides what the trailing element
 * is: an icon image, or a text resolved against the current Context and styled as a button.
 */
package app.feed.content

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import app.text.resolve
import app.ui.modifiers.clickableWithRipple
import ui.theme.DesignSystemTheme

/**
 * The row that a list item draws in: its background, padding and tap, the item's own [content], and
 * the trailing [itemContent] (an icon or a text with its own tap) at the end.
 */
@Composable
fun ListItemContainer(
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)?,
    itemContent: ItemContent?,
    enabled: Boolean = true,
    backgroundColor: Color = DesignSystemTheme.colors.background.main,
    content: @Composable () -> Unit
) {
    // Order matters here. Background comes before padding, so the colour fills the padded area
    // too. Clickable also comes before padding, so the ripple and the tap area cover the whole
    // row.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(backgroundColor)
            .clickableWithRipple(enabled = enabled, onClick = onClick)
            .padding(DesignSystemTheme.dimensions.spacing.large),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the content all the width left after the trailing element is measured,
        // so long content shrinks instead of pushing the trailing element off the row.
        Box(modifier = Modifier.weight(1f)) { content() }
        // When itemContent is null, no spacer is drawn either, so the content reaches the row's
        // end padding.
        itemContent?.let {
            Spacer(Modifier.size(DesignSystemTheme.dimensions.spacing.medium))
            // The trailing element gets its own clickable, with its own callback, nested inside
            // the row's clickable.
            val tap = Modifier.clickableWithRipple(enabled = enabled, onClick = it.callback)
            when (it) {
                is ItemContent.Image -> Image(painter = painterResource(it.iconResId), contentDescription = null, modifier = tap)
                is ItemContent.Text -> Text(
                    text = it.text.resolve(LocalContext.current),
                    modifier = tap,
                    color = DesignSystemTheme.colors.primary.main,
                    style = DesignSystemTheme.typography.button
                )
            }
        }
    }
}
