/*
 * Models a task's outcome as idle, loading or success, or as an error that carries a message.
 */
package app.community.events

import app.util3.ErrorMessage

sealed class TaskOutcome {
    object Idle : TaskOutcome()
    data class Error(val error: ErrorMessage) : TaskOutcome()
    object Loading : TaskOutcome()
    object Success : TaskOutcome()
}
