/*
 * Draws a clickable icon that calls onBackPressed, tinted with the theme's primary icon color.
 */
package app.ui2

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.testTag
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import theme.AppTheme

@Composable
fun BackButton(
    painter: Painter,
    onBackPressed: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The test tag is added to the caller's modifier, so UI tests can find the button.
    IconButton(
        onClick = onBackPressed,
        modifier = modifier.testTag("Stream_BackButton"),
    ) {
        Icon(
            painter = painter,
            contentDescription = null,
            tint = AppTheme.colors.iconPrimary,
        )
    }
}
