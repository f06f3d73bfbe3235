package app.auth2

import app.util3.ErrorMessage

/**
 * The possible results when loading a view.
 */
sealed class LoadState {

    /**
     * State indicating that the view is loading.
     */
    data object Loading : LoadState()

    /**
     * State indicating that an error occurred when loading the view.
     */
    data class Error(val error: ErrorMessage?) : LoadState()

    /**
     * State indicating that the view is idle.
     */
    data object Idle : LoadState()
}
