/*
 * States of a submit request: Idle, Loading, Success, or Error with its message.
 */
package app.reportuser

import app.util3.ErrorMessage

sealed class SubmitLoadingState {
    object Success : SubmitLoadingState()
    object Idle : SubmitLoadingState()
    object Loading : SubmitLoadingState()
    data class Error(val errorMessage: ErrorMessage) : SubmitLoadingState()
}
