/*
 * Share outcome: either the empty singleton or an error with a message and untyped list.
 */
package app.share

sealed class ShareResult {
    object ShareEmpty : ShareResult()
    data class Error(val message: String, val errors: List<Any?>) : ShareResult()
}
