/*
 * Draws a full-width 1dp line in the theme's separator colour when the element's isSeparator flag
 * is set, and emits nothing otherwise.
 */
package gartelor.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import adaptive.card.CardElement
import app.theme.DSTheme

@Composable
fun RenderSeparator(element: CardElement) {
    if (element.isSeparator) {
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(DSTheme.colors.content.separator)
        )
    }
}
