package app.reportuser

import app.util3.ErrorMessage

/**
 * Actions for a failed operation: the error arrives, then is dismissed or retried.
 */
sealed class FailureAction : Action {
    data class OnFailed(val error: ErrorMessage) : FailureAction()
    object Dismissed : FailureAction()
    object Retried : FailureAction()
}
