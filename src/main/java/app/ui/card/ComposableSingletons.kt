/*
 * Holds two composable lambdas as mutable properties of one object. cardPreview draws a full-width
 * card whose shape, colors, elevation, content height and centered text all come from the theme's
 * cardPreview component. textPreview only shows PollTextField. Because both are vars, any code in
 * the module can swap either lambda.
 */
package app.ui.card

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import modifiers.decorate
import resources.Strings
import theme.AppTheme

internal object ComposableSingletons {
    var cardPreview: (@Composable () -> Unit) = {
        val d = AppTheme.current().components.cardPreview

        Card(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .decorate(d.cardDecoration),
            shape = d.shape,
            colors = CardDefaults.cardColors(
                containerColor = d.containerColor,
            ),
            elevation = CardDefaults.cardElevation(
                defaultElevation = d.elevation,
            ),
        ) {
            // The card wraps its content height, so this fixed-height box sets how tall the card
            // is, and the text is centered inside it.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(d.contentHeight)
                    .decorate(d.contentDecoration),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    style = d.textStyle,
                    text = stringResource(id = Strings.cardText),
                )
            }
        }
    }

    var textPreview: (@Composable () -> Unit) = {
        PollTextField()
    }
}
