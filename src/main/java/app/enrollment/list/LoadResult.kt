/*
 * Load outcome actions: started, failed with an ErrorMessage, or succeeded with hasMore and a
 * nullable cursor.
 */
package app.enrollment.list

import app.store3.Action
import app.util3.ErrorMessage

sealed class LoadResult: Action {
    data class OnSucceed(val hasMore: Boolean, val cursor: String?): LoadResult()
    data class OnFailed(val error: ErrorMessage): LoadResult()
    data object OnStarted: LoadResult()
}
