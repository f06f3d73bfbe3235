/*
 * Builds and shows a Material alert dialog from a UiAlertDialog, resolving every text through
 * StringResolver with the current context. Title and message are set only when present and
 * resolvable; the confirm button always becomes the positive button, the optional dismiss button
 * the negative one.
 */
package app.post.ui

import android.content.DialogInterface
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import app.di3.ColorResourceIds
import app.text.StringResolver
import com.google.android.material.dialog.MaterialAlertDialogBuilder

@Composable
fun showAlert(alert: UiAlertDialog) {
    val context = LocalContext.current
    // The dismiss listener also runs when either button handler closes the dialog, so
    // dismissCallback follows every button action.
    val builder =
        MaterialAlertDialogBuilder(context, ColorResourceIds.DEFAULT).setOnDismissListener { onDismiss(alert, it) }
    alert.title?.let { StringResolver.resolve(it, context)?.let { title -> builder.setTitle(title) } }
    alert.text?.let { StringResolver.resolve(it, context)?.let { message -> builder.setMessage(message) } }
    builder.setPositiveButton(StringResolver.resolve(alert.confirmButton.text, context)) { dialog, whichButton ->
        onPrimaryButtonClick(alert.confirmButton, dialog, whichButton)
    }

    alert.dismissButton?.let { button ->
        val resolvedTitle = StringResolver.resolve(button.text, context)
        builder.setNegativeButton(resolvedTitle) { dialog, whichButton ->
            onSecondaryButtonClick(button, dialog, whichButton)
        }
    }

    builder.show()
}

private fun onDismiss(alert: UiAlertDialog, dialogInterface: DialogInterface) {
    // Any dismissal, whether by a button or otherwise, ends here.
    alert.dismissCallback()
}

private fun onPrimaryButtonClick(
    button: UiAlertDialog.Button,
    dialogInterface: DialogInterface,
    whichButton: Int
) {
    // A missing actionCallback is skipped; the dialog still closes.
    button.actionCallback?.invoke()
    dialogInterface.dismiss()
}

private fun onSecondaryButtonClick(
    button: UiAlertDialog.Button,
    dialogInterface: DialogInterface,
    whichButton: Int
) {
    button.actionCallback?.invoke()
    dialogInterface.dismiss()
}
