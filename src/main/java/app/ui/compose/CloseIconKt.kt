package app.ui.compose

import androidx.compose.runtime.Composable
import app.ui.icon.CloseIcon

/**
 * Design system entry point that forwards the click handler to CloseIcon unchanged.
 */
@Composable
fun DSCloseIcon(onClick: () -> Unit) {
    CloseIcon(onClick)
}
