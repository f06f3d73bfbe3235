/*
 * Describes an alert dialog: an optional title and text, a required confirm button, an optional
 * dismiss button, and a dismiss callback.
 */
package app.post.ui

import app.text.ResourceOrString

data class UiAlertDialog(
    val title: ResourceOrString? = null,
    val text: ResourceOrString? = null,
    val confirmButton: Button,
    val dismissButton: Button? = null,
    val dismissCallback: () -> Unit,
) {
    data class Button(
        val text: ResourceOrString,
        val actionCallback: (() -> Unit)? = null,
    )
}
