package app.video.state

import app.util3.ErrorMessage

/**
 * Information about loading of an item.
 */
sealed class LoadState {

    /**
     * Waiting for any data to be available
     */
    object Idle : LoadState()

    /**
     * Waiting for data to arrive
     */
    object Loading : LoadState()

    /**
     * No more data
     */
    object Empty : LoadState()

    /**
     * Called when loading has an error
     */
    data class Error(val error: ErrorMessage) : LoadState()
}
