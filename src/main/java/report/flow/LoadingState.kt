/*
 * Progress of one async step: idle, running, done, already reported, or failed with a message.
 */
package report.flow

import app.util3.ErrorMessage

sealed class LoadingState {
    data object Idle : LoadingState()

    data object Loading : LoadingState()

    data object Success : LoadingState()

    data object AlreadyReported : LoadingState()

    data class Error(val errorMessage: ErrorMessage) : LoadingState()
}
