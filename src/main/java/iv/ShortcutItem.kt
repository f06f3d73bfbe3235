/*
 * Draws one shortcut tile and a blank tile of the same size. Both are full width, 94dp tall and
 * clipped to 8dp rounded corners. ShortcutItem reads a UiShortcut, resolves its title with the
 * current Context through StringResolver, and picks the icon tint from the image kind. The tile is
 * clickable only when the shortcut has an onClick.
 */
package iv

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import image.Image
import app.ui.modifiers.clickableWithRipple
import app.ui.modifiers.testTag
import app.text.ImageContent
import ui.theme.DesignSystemTheme
import app.text.StringResolver
import androidx.compose.material3.Text

/**
 * Keeps the size, clipping and padding of ShortcutItem but uses the dark.secondary background, and
 * has no content or click handling.
 */
@Composable
public fun EmptyShortcutItem() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(94.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(DesignSystemTheme.ColorSystem.dark.secondary)
            .padding(DesignSystemTheme.dimensions.spacing.padding),
    )
}

@Composable
public fun ShortcutItem(uiShortcut: UiShortcut) {
    // Read during composition because StringResolver.resolve needs a Context to turn the title
    // into text.
    val ctx: Context = LocalContext.current
    // Clip comes before background so the fill is rounded. Clickable comes before padding so the
    // ripple and touch area cover the whole tile while padding insets only the content. When
    // onClick is null, enabled is false, so the tile gives no ripple or click.
    val itemModifier = Modifier
        .fillMaxWidth()
        .height(94.dp)
        .clip(RoundedCornerShape(8.dp))
        .background(DesignSystemTheme.ColorSystem.background.primary)
        .clickableWithRipple(
            enabled = uiShortcut.onClick != null,
            onClick = { uiShortcut.onClick?.invoke() },
        )
        .padding(DesignSystemTheme.dimensions.spacing.padding)

    Box(modifier = itemModifier) {
        // A ResourceIcon is tinted with dark.primary and a WebImage is drawn with no tint. Either
        // one sits at the Box's default top-start position.
        when (val shortcutImage = uiShortcut.image) {
            is ImageContent.ResourceIcon ->
                Image(
                    modifier = Modifier
                        .height(DesignSystemTheme.dimensions.sizes.icon)
                        .width(DesignSystemTheme.dimensions.sizes.icon),
                    content = shortcutImage,
                    tint = DesignSystemTheme.ColorSystem.dark.primary,
                )

            is ImageContent.WebImage ->
                Image(
                    modifier = Modifier
                        .height(DesignSystemTheme.dimensions.sizes.icon)
                        .width(DesignSystemTheme.dimensions.sizes.icon),
                    content = shortcutImage,
                    tint = null,
                )

            // With no image the tile shows only the title.
            null -> null
        }

        // The title is centred vertically at the start edge, kept to one line and cut with an
        // ellipsis. The "Shortcut.Title" tag lets tests find it.
        Text(
            text = StringResolver.resolve(uiShortcut.title, ctx),
            modifier = Modifier.align(Alignment.CenterStart).testTag("Shortcut.Title"),
            color = DesignSystemTheme.ColorSystem.dark.primary,
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = DesignSystemTheme.typography.label,
        )
    }
}
