package app.video.state

import app.util3.ErrorMessage

/**
 * Loading state of items
 */
sealed class ItemsState {
    /**
     * A null cursor or false hasMore means no further page should be requested.
     */
    data class Success(
        val items: List<*>,
        val cursor: String?,
        val hasMore: Boolean
    ) : ItemsState()

    /**
     * Error occurred while loading items
     */
    data class Error(val error: ErrorMessage) : ItemsState()
}
