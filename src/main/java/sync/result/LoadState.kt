/*
 * Tracks a load as in progress, finished, or failed, and only the failure case carries an
 * ErrorMessage.
 */
package sync.result

import app.util3.ErrorMessage

sealed class LoadState {
    object LoadStateLoading : LoadState()
    object LoadStateEnd : LoadState()

    data class Error(
        val error: ErrorMessage
    ) : LoadState()
}
