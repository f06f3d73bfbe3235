/*
 * Load status for a request, where a failure always carries a non-null message.
 */
package app.auth2

import app.util3.ErrorMessage

sealed class LoadState2 {

    data class Failed(val message: ErrorMessage) : LoadState2()

    data object Idle : LoadState2()

    data object Loading : LoadState2()
}
