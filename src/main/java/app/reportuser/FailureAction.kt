package app.reportuser

import app.util3.ErrorMessage

/**
 * Actions of a report's request: it starts, then succeeds or fails with its error.
 */
sealed class FailureAction : Action {
    data class OnFailed(val error: ErrorMessage) : FailureAction()
    object OnStarted : FailureAction()
    object OnSucceed : FailureAction()
}
