package app.events

import app.store3.Action
import app.util3.ErrorMessage

/**
 * The progress of a space's navigation sync, as SpaceAccessMiddleware dispatches it; a cancelled
 * sync is reported as a success.
 */
sealed class TaskState : Action {
    data object TaskStarted : TaskState()

    data object TaskSucceeded : TaskState()

    data object TaskCanceled : TaskState()

    data class TaskFailed(val errorMessage: ErrorMessage) : TaskState()
}
