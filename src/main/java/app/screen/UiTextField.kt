/*
 * Immutable text-field state: optional label, text and placeholder, plus callbacks for edits,
 * clearing and IME actions.
 */
package app.screen

import app.core.fn.ActionCallback
import app.core.fn.Next
import app.text.ResourceOrString

/**
 * Only the three callbacks lack defaults, so each must be supplied.
 */
data class UiTextField(
    val isEnabled: Boolean = true,
    val label: ResourceOrString? = null,
    val text: ResourceOrString? = null,
    val placeholderText: ResourceOrString? = null,
    val isError: Boolean = false,
    val onTextChanged: Next<String>,
    val onTextCleared: ActionCallback,
    val onImeAction: ActionCallback,
)
