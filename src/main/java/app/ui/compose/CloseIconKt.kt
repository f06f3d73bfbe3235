package app.ui.compose

import androidx.compose.runtime.Composable
import app.ui.icon.closeIcon

/**
 * Design system entry point that forwards the click handler to closeIcon unchanged.
 */
@Composable
fun DSCloseIcon(onClick: () -> Unit) {
    closeIcon(onClick)
}
