/*
 * Draws a 1 dp vertical line in the theme's static grey with no height of its own, so the caller's
 * modifier or parent must give it one.
 */
package app.designsystem.separator

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.DSTheme

@Composable
fun DSVerticalSeparator(modifier: Modifier = Modifier) {
    Spacer(
        modifier
            .padding(vertical = DSTheme.dimensions.spacing.tiny)
            .width(1.dp)
            .background(DSTheme.staticColors.grey)
    )
}
