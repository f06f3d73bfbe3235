/*
 * Actions reporting a paged fetch: loading, idle, failure with an error, or success with hasMore
 * and an optional cursor.
 */
package enrollment2

import app.store3.Action
import app.util3.ErrorMessage

sealed class FetchResult : Action {
    data class OnSucceed(
        val hasMore: Boolean,
        val cursor: String?
    ) : FetchResult()

    data class OnFailed(val error: ErrorMessage) : FetchResult()
    object Loading : FetchResult()
    object Idle : FetchResult()
}
