/*
 * Shows a themed card in a Popup placed by DialogPositionProvider, with optional top content
 * stacked above required center content. The shape and inner padding come from AppTheme by
 * default, and the caller can override both. Elevation and background color always come from the
 * theme.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.window.Popup
import popup.DialogPositionProvider
import theme.AppTheme

@Composable
fun showPaddedDialog(
    modifier: Modifier = Modifier,
    shape: Shape = AppTheme.shapes.dialog,
    values: PaddingValues = PaddingValues(
        vertical = AppTheme.dimensions.dialogPadding
    ),
    topContent: @Composable () -> Unit = {},
    centerContent: @Composable () -> Unit
) {
    // The caller's modifier goes on the Card, not on the Popup.
    Popup(DialogPositionProvider()) {
        Card(
            modifier = modifier,
            shape = shape,
            elevation = CardDefaults.cardElevation(defaultElevation = AppTheme.dimensions.dialogElevation),
            colors = CardDefaults.cardColors(containerColor = AppTheme.colors.dialogBackground)
        ) {
            // The padding is applied inside the card, so the default vertical dialogPadding spaces
            // the content from the card's edges.
            Column(
                modifier = Modifier.padding(values),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // topContent defaults to an empty lambda, so it adds nothing when the caller
                // leaves it out.
                topContent()
                centerContent()
            }
        }
    }
}
