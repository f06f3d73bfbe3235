package app.journeys.data

import app.error.ErrorItem

/**
 * Pagination cursor state; Idle means a new page is awaited, Success holds where to resume.
 */
sealed class CursorState {
    /**
     * The cursor is either empty (no pagination data), or filled.
     *
     * @property cursor the pagination cursor, or null when there is none
     * @property hasMore true if there is a next page
     */
    data class Success(val cursor: String?, val hasMore: Boolean) : CursorState()

    /**
     * Something went wrong.
     */
    data class Error(val error: ErrorItem) : CursorState()

    /**
     * The cursor is waiting for new pagination data.
     */
    object Idle : CursorState()
}
