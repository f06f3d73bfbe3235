/*
 * Reports a content view when an action changes the playlist or video id. It reads both ids before
 * and after handing the action on, so it sees the state that the action produced.
 */
package app.player.middleware

import app.core.fn.Middleware
import app.core.fn.Next
import app.player.state.Action
import app.player.state.VideoDetailsState
import app.store3.ApiFields
import notification.usecase.NotificationUseCaseLegacy

class NotificationMiddleware(
    private val notificationUseCaseLegacy: NotificationUseCaseLegacy
) : Middleware<Action> {

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<app.store3.Action>) {
        val beforePlaylistId = (store.currentState as VideoDetailsState).playlistId
        val beforeVideoId = (store.currentState as VideoDetailsState).videoId

        next(action)

        val afterPlaylistId = (store.currentState as VideoDetailsState).playlistId
        val afterVideoId = (store.currentState as VideoDetailsState).videoId

        // A change in either id counts, including a change to or from null.
        val isIdChanged = beforePlaylistId != afterPlaylistId || beforeVideoId != afterVideoId
        if (isIdChanged) {
            // The playlist id wins: if the playlist stays p and the video goes from a to b, p is
            // reported again; if both ids end null, nothing is sent.
            when {
                afterPlaylistId != null -> notificationUseCaseLegacy.onContentViewed(afterPlaylistId)
                afterVideoId != null -> notificationUseCaseLegacy.onContentViewed(afterVideoId)
                // else: do nothing
            }
        }
    }
}
