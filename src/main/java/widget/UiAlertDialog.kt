/*
 * Immutable alert model: two texts, a required confirm button, an optional dismiss button, and a
 * dismiss callback.
 */
package widget

import ui.button.UiButton
import app.text.ResourceOrString

data class UiAlertDialog(
    val title: ResourceOrString,
    val description: ResourceOrString,
    val confirmButton: UiButton,
    val dismissButton: UiButton? = null,
    val onDismiss: () -> Unit,
)
