/*
 * Outcome of a remote update: success, an ErrorItem error, or nothing returned.
 */
package app.contentstream

import app.error.ErrorItem

sealed class ContentResult {
    data object Success : ContentResult()
    data class Error(val error: ErrorItem) : ContentResult()
    object Empty : ContentResult()
}
