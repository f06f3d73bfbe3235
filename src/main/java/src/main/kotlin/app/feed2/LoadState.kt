package app.feed2

import app.util3.ErrorMessage

/**
 * Loading outcome: idle or failed with an error message.
 */
sealed class LoadState {
    object LoadStateIdle : LoadState()
    data class Error(val error: ErrorMessage) : LoadState()
}
