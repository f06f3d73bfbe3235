/*
 * Draws a horizontal header row with an icon followed by a title, both taken from resource ids,
 * vertically centered on the design system's light background with regular padding. The caller's
 * modifier comes first in the chain, so its settings apply outside the background and padding.
 */
package app.shared.community

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import icon.Icon.ResourceIcon
import image.Image
import app.di3.DrawableIds
import app.di3.ResourceIds
import ui.theme.DesignSystemTheme

@Composable
fun SharedCommunityHeader(modifier: Modifier = Modifier) {
    Row(
        modifier = modifier
            .background(DesignSystemTheme.colors.light.background)
            .padding(DesignSystemTheme.dimensions.spacing.regular),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // End padding on the icon alone sets the gap between icon and title.
        Image(
            modifier = Modifier.padding(
                end = DesignSystemTheme.dimensions.spacing.regular,
            ),
            content = ResourceIcon(DrawableIds.sharedHeaderIcon),
            null,
        )
        // stringResource resolves the title for the current locale and configuration.
        Text(
            text = stringResource(
                ResourceIds.sharedHeaderTitle
            ),
            color = DesignSystemTheme.colors.content.primary,
            style = DesignSystemTheme.typography.h2,
        )
    }
}
