package app.player.middleware

import app.core.fn.Middleware
import app.core.fn.Next
import app.player.state.Action
import app.player.state.PlaybackError
import app.player.state.PlayerEvent
import app.player.state.PlaylistVideosCleared
import app.player.state.PlaylistVideosFailed
import app.player.state.PlaylistVideosIdle
import app.player.state.PlaylistVideosNetworkFailed
import app.player.state.PlaylistVideosSucceed
import app.player2.PlayVideoUseCase
import app.store3.Store
import app.util3.ErrorMessage
import app.video.state.VideoListResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PlaylistVideosMiddleware(
    private val scope: CoroutineScope,
    private val useCase: PlayVideoUseCase
) : Middleware {

    private var playlistJob: Job? = null

    fun handleAction(action: Action, store: Store, next: Next) {
        val previousPlaylistId = store.state.playlistId
        next(action)
        val nextPlaylistId = store.state.playlistId

        // Same trigger rules as the playlist info fetch: Ready or a playlistId change starts a
        // load.
        val newAction = (action is PlayerEvent.Ready) || (previousPlaylistId != nextPlaylistId)
        // Retry depends on playlistVideoLoadingState, so info and video-list errors retry
        // independently.
        val errorRetryAction =
            (action is PlayerEvent.Loading) && (store.state.playlistVideoLoadingState is PlaybackError.PlaybackErrorWithMessage)

        if (nextPlaylistId == null) {
            // Dispatching Idle only when the id turns null avoids repeating it on every action
            // without a playlist.
            if (nextPlaylistId != previousPlaylistId) {
                store.dispatch(PlaylistVideosIdle)
            }
        } else
            if (newAction or errorRetryAction) {
                // Clears the list first so stale videos are not shown while the new request runs.
                store.dispatch(PlaylistVideosCleared)
                // Only the latest request may dispatch; the previous one is cancelled before
                // launching.
                playlistJob?.cancel()
                playlistJob = scope.launch {
                    val result: VideoListResult = useCase.getPlaylistVideos(nextPlaylistId)

                    when (result) {
                        is VideoListResult.NotConnected -> store.dispatch(
                            PlaylistVideosFailed(ErrorMessage.fromText("VideoListFromPlaylistResult.NotConnected"))
                        )

                        is VideoListResult.Succeed -> {
                            store.dispatch(PlaylistVideosSucceed(result.videos))
                        }

                        is VideoListResult.NetworkFailure -> store.dispatch(
                            PlaylistVideosNetworkFailed(
                                result.message
                            )
                        )

                        is VideoListResult.Failure -> store.dispatch(
                            PlaylistVideosFailed(
                                result.error
                            )
                        )
                    }
                }
            }
    }

    override fun invoke(action: Action, store: Store, next: Next) {
        handleAction(action, store, next)
    }
}
