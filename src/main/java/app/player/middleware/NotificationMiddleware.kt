package app.player.middleware

import app.core.fn.Middleware
import app.core.fn.Next
import app.player.state.Action
import app.player.state.VideoDetailsState
import app.store3.Store
import app.store3.UiState
import notification.usecase.NotificationUseCaseLegacy

class NotificationMiddleware(
    private val notificationUseCaseLegacy: NotificationUseCaseLegacy
) : Middleware {

    override fun invoke(action: Action, store: Store<UiState>, next: Next) {
        // Read before next so the comparison reflects this action's effect.
        val beforePlaylistId = (store.state as VideoDetailsState).playlistId
        val beforeVideoId = (store.state as VideoDetailsState).videoId

        next(action)

        val afterPlaylistId = (store.state as VideoDetailsState).playlistId
        val afterVideoId = (store.state as VideoDetailsState).videoId

        // A change of either id counts, so switching videos inside one playlist still triggers the
        // check.
        val isIdChanged = beforePlaylistId != afterPlaylistId || beforeVideoId != afterVideoId
        if (isIdChanged) {
            // Playlist id wins over video id; for example, after a change to playlist 7 with video
            // 3, only 7 is reported.
            when {
                afterPlaylistId != null -> notificationUseCaseLegacy.onContentViewed(afterPlaylistId)
                afterVideoId != null -> notificationUseCaseLegacy.onContentViewed(afterVideoId)
                // else: do nothing
            }
        }
    }
}
