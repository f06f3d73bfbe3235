/*
 * Outcome of an events fetch: mapped events, no usable events, or an error code with details.
 */
package app.events5

import event.Event

sealed class FetchEventsResult {
    data class Success(val events: List<Event>) : FetchEventsResult()
    data object Empty : FetchEventsResult()
    data class Error(val errorCode: Int, val errorMsg: String?, val errorInfo: String?) : FetchEventsResult()
}
