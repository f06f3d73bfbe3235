/*
 * Load outcome actions for the personal feed: started, succeeded with a nullable next cursor, a
 * more-pages flag and a forceApply flag, failed with an error message, or empty.
 */
package app.feed.personal

import app.util3.ErrorMessage

sealed class LoadResult : Action {
    data object OnStarted : app.feed.personal.LoadResult() {
        override fun toString() = "OnStarted"
    }

    data class OnSucceed(val cursor: String?, val hasMore: Boolean, val forceApply: Boolean) : app.feed.personal.LoadResult()

    data class OnFailed(val errorMessage: ErrorMessage) : app.feed.personal.LoadResult()

    data object OnEmpty : app.feed.personal.LoadResult() {
        override fun toString(): String {
            return "OnEmpty"
        }
    }
}
