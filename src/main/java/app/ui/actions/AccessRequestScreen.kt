/*
 * Shows a prompt asking the user to grant access, made of a title, an explanatory message and one
 * text button, stacked from the top and centred across the width. It keeps no state, so each tap
 * on the button calls the caller's callback directly.
 */
package app.ui.actions

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.core.fn.ActionCallback
import app.resources.ErrorReporterHolder
import theme.AppTheme

@Composable
fun AccessRequestContent(
    modifier: Modifier = Modifier,
    onRequestAccessClick: ActionCallback
) {
    // The caller's modifier is applied only to this column, and each child builds its own
    // modifier, so outside sizing or padding never reaches the texts.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier
    ) {
        // Title, message and button label come from string resources held on ErrorReporterHolder.
        Text(
            text = stringResource(ErrorReporterHolder.accessRequestTitle),
            style = AppTheme.typography.title,
            color = AppTheme.colors.text,
            modifier = Modifier.padding(16.dp)
        )

        // The title's 16dp padding on every side plus this 16dp spacer puts 32dp between the title
        // text and the message.
        Spacer(Modifier.size(16.dp))

        // Only horizontal padding is used here, so the spacers alone set the vertical gaps around
        // the message.
        Text(
            text = stringResource(ErrorReporterHolder.accessRequestMessage),
            color = AppTheme.colors.textSecondary,
            style = AppTheme.typography.body,
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(horizontal = 16.dp)
        )

        Spacer(Modifier.size(16.dp))

        // The button gets the primary theme colour for its content, and its click goes straight to
        // onRequestAccessClick without any wrapping.
        TextButton(
            onClick = onRequestAccessClick,
            colors = ButtonDefaults.textButtonColors(contentColor = AppTheme.colors.primary)
        ) {
            Text(text = stringResource(ErrorReporterHolder.accessRequestAction))
        }
    }
}
