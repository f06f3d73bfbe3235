/*
 * Marks an operation as not started, pending, or failed with a message.
 */
package app.store3

import app.util3.ErrorMessage

sealed class ResultState: UiState {
    object Unstarted: ResultState()
    object Pending : ResultState()
    data class Failed(val error: ErrorMessage): ResultState()
}
