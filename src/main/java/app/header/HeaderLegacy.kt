/*
 * Renders a plainer header: a raw string centered in a full-width dark box with a minimum height,
 * no icon and no trailing slot. It uses title typography and HeaderLegacyDefaults instead of the
 * headline style and HeaderDefaults used by Header.
 */
package app.header

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import ui.theme.DesignSystemTheme

@Composable
fun HeaderLegacy(text: String) {
    // Center alignment keeps the text in the middle both ways when the minimum height exceeds the
    // text's own height.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(DesignSystemTheme.colors.dark.main)
            .heightIn(min = HeaderLegacyDefaults.minHeight)
            .padding(DesignSystemTheme.dimensions.spacing.medium),
        contentAlignment = Alignment.Center
    ) {
        // The small vertical padding adds to the box's medium padding.
        Text(
            text = text,
            color = DesignSystemTheme.colors.light.main,
            modifier = Modifier.padding(
                horizontal = DesignSystemTheme.dimensions.spacing.medium,
                vertical = DesignSystemTheme.dimensions.spacing.small
            ),
            textAlign = TextAlign.Center,
            lineHeight = HeaderLegacyDefaults.lineHeight,
            style = DesignSystemTheme.typography.title
        )
    }
}
