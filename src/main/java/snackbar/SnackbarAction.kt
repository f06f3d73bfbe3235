package snackbar

import androidx.compose.material.SnackbarHostState
import androidx.compose.material.SnackbarResult
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import app.text.StringResolver
import ui.snackbar.UiSnackbar

/**
 * Shows a screen state's snackbar in the host: its message and optional action. A tap on the
 * action runs the action's callback; a snackbar that goes away otherwise runs the dismiss
 * callback.
 */
@Composable
fun SnackbarAction(
    snackbarHostState: SnackbarHostState,
    snackbar: UiSnackbar,
) {
    val context = LocalContext.current
    LaunchedEffect(snackbar) {
        val result = snackbarHostState.showSnackbar(
            message = StringResolver.resolve(snackbar.errorMessage, context),
            actionLabel = snackbar.action?.let { StringResolver.resolve(it.name, context) },
        )
        when (result) {
            SnackbarResult.ActionPerformed -> snackbar.action?.callback?.invoke()
            SnackbarResult.Dismissed -> snackbar.dismissCallback()
        }
    }
}
