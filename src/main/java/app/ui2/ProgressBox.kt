/*
 * Wraps an indeterminate circular progress indicator in a box that centers it and colors it from
 * the theme.
 */
package app.ui2

import androidx.compose.foundation.layout.Box
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.AppTheme

@Composable
fun ProgressBox(modifier: Modifier = Modifier) = Box(modifier, contentAlignment = Alignment.Center) {
    // No progress value is given, so it spins indefinitely; the stroke is a thin 2.dp.
    CircularProgressIndicator(color = AppTheme.colors.progress, strokeWidth = 2.dp)
}
