/*
 * Action that reports how an operation ended: completed, cancelled, or failed with an error
 * message.
 */
package notification.action

import app.store3.Action
import app.util3.ErrorMessage

sealed class OperationResult : Action {
    object Completed : OperationResult()
    object Cancelled : OperationResult()
    data class Failed(val message: ErrorMessage) : OperationResult()
}
