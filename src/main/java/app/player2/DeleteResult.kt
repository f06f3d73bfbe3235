/*
 * Outcomes of a delete: success, disabled, no owner, or an error message.
 */
package app.player2

import app.util3.ErrorMessage

sealed class DeleteResult {
    object Success : DeleteResult()
    object Disabled : DeleteResult()
    object NoOwner : DeleteResult()
    data class Error(val error: ErrorMessage) : DeleteResult()
}
