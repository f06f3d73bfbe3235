/*
 * Shows a UiAlertDialog as a Material alert dialog, with each of its texts resolved against the
 * current Android context.
 */
package app.magiclink.ui

import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import app.text.resolve
import widget.UiAlertDialog

/** The magic-link screen's dialog: its title, description and confirm button, closed by onDismiss. */
@Composable
fun MagicLinkAlertDialog(dialog: UiAlertDialog) {
    // Read once per composition and shared by every resolve call below.
    val context = LocalContext.current
    AlertDialog(
        onDismissRequest = dialog.onDismiss,
        title = { Text(dialog.title.resolve(context)) },
        text = { Text(dialog.description.resolve(context)) },
        confirmButton = {
            TextButton(onClick = { dialog.confirmButton.actionCallback?.invoke() }) {
                // A button with no title shows an empty label, and with no callback a tap does
                // nothing.
                Text(dialog.confirmButton.title?.resolve(context).orEmpty())
            }
        },
    )
}
