/*
 * Fetch lifecycle: Idle, Loading, Error carrying an ErrorMessage, or Done; not a ScreenState.
 */
package app.postedit

import app.util3.ErrorMessage

sealed class FetchState {
    object Idle : FetchState()
    object Loading : FetchState()
    data class Error(val error: ErrorMessage) : FetchState()
    object Done : FetchState()
}
