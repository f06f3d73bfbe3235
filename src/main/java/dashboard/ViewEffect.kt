package dashboard

import app.util3.ErrorMessage

/**
 * One-off messages of the social dashboard: show a message in the snackbar, or hide it.
 */
sealed class ViewEffect {
    data class ShowSnackbar(val message: ErrorMessage) : ViewEffect()

    object DismissSnackbar : ViewEffect()
}
