/*
 * A load's outcome: plain success, or failure carrying its ErrorItem.
 */
package app.journeys.data

import app.error.ErrorItem

sealed class LoadResult {
    data object Success : LoadResult()
    data class Error(val error: ErrorItem) : LoadResult()
}
