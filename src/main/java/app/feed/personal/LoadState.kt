/*
 * Load progress actions: started, succeeded with the nullable next cursor and whether more pages
 * exist, or failed carrying an error message.
 */
package app.feed.personal

import app.util3.ErrorMessage

sealed class LoadState : Action {
    data object OnStarted : app.feed.personal.LoadState() {
        override fun toString() = "OnStarted"
    }

    data class OnSucceed(val cursor: String?, val hasMore: Boolean) : app.feed.personal.LoadState()

    data class OnFailed(val errorMessage: ErrorMessage) : app.feed.personal.LoadState()
}
