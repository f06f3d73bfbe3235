/*
 * Handles only PlayerEvent.Init, copying the video, playlist and community ids from the action's
 * identifier into VideoDetailsState; every other action returns the state unchanged.
 */
package app.state5

import app.core.fn.Reducer
import app.player.state.Action
import app.player.state.PlayerEvent
import app.player.state.PictureInPictureEvent as ScreenLevel
import app.player.state.VideoDetailsState
import app.video.state.PlaylistOrVideo

object EntryLoadedReducer {
    val reducer: Reducer<VideoDetailsState, Action> = Reducer { state, action ->
        when (action) {
            is PlayerEvent.Init -> {
                val identifier = action.identifier
                // playlistId is set only when the identifier is a PlaylistOrVideo.Playlist; for
                // any other identifier it becomes null, so any earlier playlist id is cleared.
                state.copy(
                    videoId = identifier.videoId,
                    playlistId = (identifier as? PlaylistOrVideo.Playlist)?.playlistId,
                    communityId = identifier.communityId,
                    screenLevel =
                        when {
                            // A standalone Init forces screenLevel to Idle, while any other Init
                            // keeps the current screenLevel.
                            action.standalone -> ScreenLevel.Idle
                            else -> state.screenLevel
                        },
                )
            }
            else -> state
        }
    }
}
