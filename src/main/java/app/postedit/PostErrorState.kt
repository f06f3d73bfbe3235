/*
 * Request states: idle, loading, success, or an error with a violation flag.
 */
package app.postedit

import app.util3.ErrorMessage

sealed class PostErrorState {
    object Idle : PostErrorState()
    object Loading : PostErrorState()
    data class Error(val error: ErrorMessage, val isViolationError: Boolean) : PostErrorState()
    object Success : PostErrorState()
}
