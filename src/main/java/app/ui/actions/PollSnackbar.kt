/*
 * Shows whichever snackbar the host state currently holds, at full width and pinned to the bottom.
 * Each snackbar has a one-line message and an action button only when it has an action label. That
 * button calls the caller's callback rather than the snackbar's own action.
 */
package app.ui.actions

import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Snackbar
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.core.fn.ActionCallback
import theme.AppTheme

@Composable
fun PollSnackbarContent(
    hostState: SnackbarHostState,
    onActionClick: ActionCallback
) {
    // wrapContentHeight with Alignment.Bottom lets the host take the full available height and
    // still place the snackbar at the bottom.
    SnackbarHost(
        hostState = hostState,
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp)
            .wrapContentHeight(Alignment.Bottom)
    ) { sn ->
        val actionLabel = sn.visuals.actionLabel

        // A null action slot makes the Snackbar lay out the message alone, so snackbars without a
        // label show no button.
        Snackbar(
            action = if (actionLabel != null) {
                {
                    // The click only calls onActionClick and does not go through the snackbar
                    // data, so it does not dismiss the snackbar by itself.
                    TextButton(
                        onClick = onActionClick,
                        colors = ButtonDefaults.textButtonColors(contentColor = AppTheme.colors.primary)
                    ) {
                        Text(text = actionLabel)
                    }
                }
            } else {
                null
            }
        ) {
            // Messages longer than one line are cut off with an ellipsis.
            Text(
                text = sn.visuals.message,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}
