/*
 * A dialog is either Closed or Open, with separate delete and retry flags.
 */
package app.postedit

sealed class DialogState {
    object Closed : DialogState()
    data class Open(val deleteEnabled: Boolean, val retryEnabled: Boolean) : DialogState()
}
