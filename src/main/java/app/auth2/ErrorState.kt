/*
 * Screen error status: idle, loading, or an error whose message may be null.
 */
package app.auth2

import app.util3.ErrorMessage

sealed class ErrorState {

    data class Error(val error: ErrorMessage?) : ErrorState()

    object Idle : ErrorState()

    object Loading : ErrorState()

}
