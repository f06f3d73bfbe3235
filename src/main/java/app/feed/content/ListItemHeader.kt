/*
 * Draws a header row: an optional tappable avatar, then a column holding a one-line title and a
 * one-line caption. Every part is optional. A missing thumbnail drops both the avatar and its
 * spacer, and a missing title drops its Text. The caption appears only when a description or a
 * date exists. All texts resolve against the Context read once at the top.
 */
package app.feed.content

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import app.text.AvatarSize
import app.text.resolve
import app.ui.modifiers.clickableWithRipple
import ui.avatar.Avatar
import ui.theme.DesignSystemTheme

/**
 * The header above an item: the author's picture (its tap is the header's thumbnail action), the
 * title, and the description and date beneath it.
 */
@Composable
fun ListItemHeader(header: UiResourceItemHeader, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        header.thumbnail?.let {
            // The avatar is wrapped in its own Row so that only the picture takes the
            // thumbnailAction tap, not the title column.
            Row(modifier = Modifier.clickableWithRipple(onClick = header.thumbnailAction)) { Avatar(it, AvatarSize.M) }
            Spacer(Modifier.size(DesignSystemTheme.dimensions.spacing.medium))
        }
        Column {
            header.title?.let {
                Text(
                    text = it.resolve(context),
                    color = DesignSystemTheme.colors.dark.main,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = DesignSystemTheme.typography.subtitle
                )
            }
            // listOfNotNull drops whichever part is missing. The caption is therefore the
            // description and date joined by the separator, or just one of them with no separator,
            // or nothing at all. takeIf skips the Text when both are null.
            listOfNotNull(header.description?.text?.resolve(context), header.date)
                .takeIf { it.isNotEmpty() }?.let {
                    Text(
                        text = it.joinToString("\u30fb"),
                        color = DesignSystemTheme.colors.dark.medium,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        style = DesignSystemTheme.typography.caption
                    )
                }
        }
    }
}
