/*
 * States of a delete or mark-read action: idle, loading, done, or an error carrying its message.
 */
package notification.action

import app.util3.ErrorMessage

sealed class BulkActionState {
    object Idle : BulkActionState()
    object Loading : BulkActionState()
    object Done : BulkActionState()
    data class Error(val errorMessage: ErrorMessage) : BulkActionState()
}
