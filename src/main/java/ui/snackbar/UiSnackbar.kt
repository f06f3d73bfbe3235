package ui.snackbar

import app.core.fn.ActionCallback
import app.text.ResourceOrString

/**
 * A snackbar of a screen state: the error message, what dismissing it does and its optional action.
 */
data class UiSnackbar(
    val errorMessage: ResourceOrString,
    val dismissCallback: ActionCallback,
    val action: UiSnackbarAction? = null,
) {
    /**
     * The action button of a snackbar: its name and what a tap does.
     */
    data class UiSnackbarAction(
        val name: ResourceOrString,
        val callback: ActionCallback,
    )
}
