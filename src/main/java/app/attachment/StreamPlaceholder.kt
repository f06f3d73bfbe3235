/*
 * Wraps the shared info row in a full-width Surface that takes its color and shape from the theme,
 * so the placeholder looks like a card.
 */
package app.attachment

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.AppTheme

@Composable
fun StreamPlaceholder(modifier: Modifier = Modifier) {
    // Padding comes before fillMaxWidth, so the 2 dp margin stays inside the width the caller
    // gives.
    Surface(modifier = modifier
        .padding(2.dp)
        .fillMaxWidth()
        , color = AppTheme.colors.surface
        , shape = AppTheme.shapes.surface
        , content = InfoRowHolder.infoRow
    )
}
