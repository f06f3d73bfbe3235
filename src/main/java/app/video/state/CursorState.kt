package app.video.state

import app.util3.ErrorMessage

/**
 * Cursor loading state
 */
sealed class CursorState {
    /**
     * Empty carries no items or cursor, unlike Success, whose cursor may still be null.
     */
    object Empty : CursorState()

    object NoOrganization : CursorState()
    data class Success(
        val items: List<*>,
        val cursor: String?
    ) : CursorState()

    /**
     * Error occurred while loading items
     */
    data class Error(val errorMessage: ErrorMessage) : CursorState()
}
