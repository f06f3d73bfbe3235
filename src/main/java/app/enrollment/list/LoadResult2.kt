/*
 * Load outcomes as store actions: success and failure are abstract bases that subclasses fill in,
 * while cancellation is one object.
 */
package app.enrollment.list

import app.store3.Action
import app.util3.ErrorMessage

sealed class LoadResult2 : Action {

        abstract class LoadResultSucceeded protected constructor() : LoadResult2() {
            abstract val hasMore: Boolean

            abstract val cursor: String?
        }

        abstract class LoadResultFailed protected constructor() : LoadResult2() {
            abstract val error: ErrorMessage
        }

        data object OnCanceled : LoadResult2()
}
