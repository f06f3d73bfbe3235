/*
 * Shows a large icon above centered body text on the theme background, with both stacked
 * vertically and centered in the column.
 */
package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import theme.AppTheme

@Composable
fun IconText(text: String, painter: Painter, modifier: Modifier = Modifier) = Column(
    modifier = modifier.background(AppTheme.colors.background),
    horizontalAlignment = Alignment.CenterHorizontally,
    verticalArrangement = Arrangement.Center
) {
    // A null content description marks the icon as decorative, so screen readers announce only the
    // text; 96.dp fixes its size whatever the painter's intrinsic size.
    Icon(painter, null, Modifier.size(96.dp), AppTheme.colors.icon)
    // Fixed 16.dp gap between the icon and the text.
    Spacer(Modifier.size(16.dp))
    // Centered text alignment keeps wrapped lines centered under the icon.
    Text(text, color = AppTheme.colors.text, textAlign = TextAlign.Center, style = AppTheme.typography.body)
}
