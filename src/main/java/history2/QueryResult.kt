/*
 * Represents a query outcome as empty, an ErrorMessage error, or a list of items with a nullable
 * cursor.
 */
package history2

import app.util3.ErrorMessage

sealed class QueryResult<T> {
    object Empty : QueryResult<Nothing>()
    data class Error<T>(val error: ErrorMessage) : QueryResult<T>()
    data class Success<T>(
        val items: List<T>,
        val cursor: String?,
    ) : QueryResult<T>()
}
