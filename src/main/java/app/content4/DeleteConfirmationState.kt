/*
 * Delete confirmation is closed, or open with the alert dialog to show.
 */
package app.content4

import app.post.ui.UiAlertDialog

sealed class DeleteConfirmationState {
    data object Closed: DeleteConfirmationState()

    data class OpenDeleteConfirmation(
        val alert: UiAlertDialog,
    ) : DeleteConfirmationState()
}
