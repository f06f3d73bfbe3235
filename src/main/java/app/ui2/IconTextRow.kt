/*
 * Shows a horizontally centred loading row: a small themed spinner followed by the progress_label
 * string resource.
 */
package app.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import res.R
import theme.AppTheme

/**
 * size sets only the spinner diameter. style and color apply only to the label, and the spinner
 * colour always comes from AppTheme.colors.divider.
 */
@Composable
fun IconTextRow(modifier: Modifier = Modifier, size: Dp = 18.dp, style: TextStyle = AppTheme.typography.body, color: Color = AppTheme.colors.text) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // No progress value is passed, so the spinner is indeterminate. The 8.dp horizontal
        // padding spaces it from the label.
        CircularProgressIndicator(modifier = Modifier
            .padding(horizontal = 8.dp)
            .size(size),
            color = AppTheme.colors.divider,
            strokeWidth = 2.dp)

        Text(
            text = stringResource(id = R.string.progress_label),
            color = color,
            style = style,
        )
    }
}
