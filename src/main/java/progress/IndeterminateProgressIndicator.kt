/*
 * Shows a small spinning circular indicator in the design system's primary color, centered in a
 * box that takes the caller's modifier.
 */
package progress

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.material.CircularProgressIndicator
import ui.theme.DesignSystemTheme

@Composable
fun IndeterminateProgressIndicator(modifier: Modifier = Modifier) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        // Fixed at 20 dp across with a 2 dp stroke, whatever the box size.
        CircularProgressIndicator(
            Modifier.size(20.dp),
            DesignSystemTheme.colors.primary.main,
            2.dp
        )
    }
}
