/*
 * Store actions for a feed load: start, cancel, success carrying the new follow state, or failure
 * with an error message.
 */
package app.events

import app.store3.Action

sealed class FeedLoadEvent : Action {
    data object OnStarted : FeedLoadEvent()

    data object OnCanceled : FeedLoadEvent()

    data class OnSucceed(
        val newState: app.community.FollowState
    ) : FeedLoadEvent()

    data class OnFailed(
        val errorMessage: app.util3.ErrorMessage
    ) : FeedLoadEvent()
}
