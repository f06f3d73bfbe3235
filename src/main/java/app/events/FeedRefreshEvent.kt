/*
 * Store actions for a feed refresh: start, cancel, plain success, or failure carrying an error
 * message.
 */
package app.events

import app.store3.Action

sealed class FeedRefreshEvent : Action {
    data object OnStarted : FeedRefreshEvent()

    data object OnCanceled : FeedRefreshEvent()

    data object OnSucceed : FeedRefreshEvent()

    data class OnFailed(
        val errorMessage: app.util3.ErrorMessage
    ) : FeedRefreshEvent()
}
