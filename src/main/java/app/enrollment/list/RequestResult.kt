/*
 * Request outcome actions, with the same shape as LoadResult plus an OnCanceled case; success
 * carries hasMore and a nullable cursor.
 */
package app.enrollment.list

import app.store3.Action
import app.util3.ErrorMessage

sealed class RequestResult : Action {
    data object OnStarted : RequestResult()
    data object OnCanceled : RequestResult()
    data class OnSucceed(val hasMore: Boolean, val cursor: String?) : RequestResult()
    data class OnFailed(val error: ErrorMessage) : RequestResult()
}
