/*
 * Load status: idle, loading, or an error carrying its message.
 */
package app.comment.action

import app.util3.ErrorMessage

sealed class LoadState {
    data object Idle : LoadState()
    data object Loading : LoadState()
    data class Error(val errorMessage: ErrorMessage) : LoadState()
}
