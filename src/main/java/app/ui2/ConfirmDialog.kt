/*
 * Shows a themed Material 3 AlertDialog, with one callback on the confirm button and another
 * shared by outside dismissal and the optional dismiss button. Colours and text styles come from
 * AppTheme.
 */
package app.ui2

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import theme.AppTheme

/**
 * The dialog stays up for as long as the caller composes it. onPositiveAction does not close it,
 * so the caller must stop showing it in that callback.
 */
@Composable
fun ConfirmDialog(
        title: String,
        message: String,
        onPositiveAction: () -> Unit,
        onDismiss: () -> Unit,
        modifier: Modifier = Modifier,
        showDismissButton: Boolean = true) =
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            Button(onClick = { onPositiveAction() }, colors = ButtonDefaults.buttonColors(contentColor = AppTheme.colors.divider)) {
                Text(text = "", style = AppTheme.typography.body)
            }
        },
        modifier = modifier,
        dismissButton = if (showDismissButton) {
            {
                // Uses the same onDismiss as onDismissRequest, so this button acts like a back
                // press or a tap outside.
                Button(onClick = onDismiss, colors = ButtonDefaults.buttonColors(contentColor = AppTheme.colors.divider)) {
                    Text(text = "", style = AppTheme.typography.body)
                }
            }
        } else null,
        title = { Text(text = title, color = AppTheme.colors.text, style = AppTheme.typography.body) },
        text = { Text(text = message, color = AppTheme.colors.text, style = AppTheme.typography.caption) },
        containerColor = AppTheme.colors.background,
    )
