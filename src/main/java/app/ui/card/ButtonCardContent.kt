/*
 * Draws a full-width, fixed-height row holding a label and a text button, with its sizes,
 * decoration and text styles all taken from the ButtonCardState passed in. A click on the button
 * runs the Context extension open from the intents package, by way of openAppSettings.
 * ButtonContent has a ColumnScope receiver, so it can only be called inside a Column.
 */
package app.ui.card

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import intents.open
import modifiers.decorate
import resources.Strings
import styles.ButtonCardState

internal class ButtonCardContent(
    private val state: ButtonCardState,
) {

    @Composable
    fun ColumnScope.ButtonContent() {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(state.rowHeight)
                .decorate(state.rowDecoration),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the label all the width left after the spacer and the button, so a
            // long label wraps instead of pushing the button off the row.
            Text(
                text = stringResource(id = Strings.buttonCardText),
                modifier = Modifier.weight(1f),
                style = state.labelStyle,
            )
            Spacer(Modifier.width(state.spacing))
            // The context is read here, during composition, because LocalContext.current cannot be
            // read inside the non-composable click lambda.
            val context = LocalContext.current
            TextButton(
                { openAppSettings(context) },
                modifier = Modifier,
            ) {
                Text(
                    text = stringResource(
                        id = Strings.buttonCardAction,
                    ).uppercase(),

                    style = state.actionStyle,
                )
            }
        }
    }

    private fun openAppSettings(context: Context) {
        context.open()
    }
}
