/*
 * Immutable email field state: texts, error and enabled flags, and a callback for text changes.
 */
package widget

import app.text.ResourceOrString

data class UiEmailTextField(
    val label: ResourceOrString,
    val text: ResourceOrString,
    val placeholderText: ResourceOrString,
    val isError: Boolean,
    val isEnabled: Boolean,
    val onTextChanged: (String) -> Unit,
)
