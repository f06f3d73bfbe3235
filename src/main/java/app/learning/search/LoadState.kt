/*
 * Public load states, also RalleTecListMessage values, covering only start, success and failure,
 * with no init, cancel or empty case.
 */
package app.learning.search

import app.util3.ErrorMessage

sealed class LoadState : RalleTecListMessage {
    data object OnStarted : LoadState()
    data class OnSucceed(
        val offset: Int,
        val limit: Int,
        val hasMore: Boolean,
    ) : LoadState()

    data class OnFailed(
        val errorMessage: ErrorMessage
    ) : LoadState()
}
