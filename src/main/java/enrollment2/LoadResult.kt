/*
 * Load outcome actions: loading, failure with error, or success with hasMore and an optional
 * cursor.
 */
package enrollment2

import app.store3.Action
import app.util3.ErrorMessage

sealed class LoadResult : Action {
    data class OnSucceed(val hasMore: Boolean, val cursor: String?) :
        LoadResult()

    data class OnFailed(val error: ErrorMessage) : LoadResult()

    object Loading : LoadResult()
}
