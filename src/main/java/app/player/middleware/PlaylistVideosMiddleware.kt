/*
 * Loads a playlist's videos into the store under the same triggers as the playlist info fetch: a
 * playlistId change to non-null, PlayerEvent.Ready, or Loading while the video loading state holds
 * an error with a message. It keeps its own job, so the two loads run independently. Each new
 * trigger dispatches PlaylistVideosCleared, cancels any earlier load and launches one whose
 * VideoListResult becomes a succeed or failure action. A null id cancels the load and dispatches
 * PlaylistVideosIdle.
 */
package app.player.middleware

import app.core.fn.Middleware
import app.core.fn.Next
import app.player.state.Action
import app.player.state.VideoDetailsState
import app.player.state.PlaybackError
import app.player.state.PlayerEvent
import app.player.state.PlaylistVideosCleared
import app.player.state.PlaylistVideosFailed
import app.player.state.PlaylistVideosIdle
import app.player.state.PlaylistVideosNetworkFailed
import app.player.state.PlaylistVideosSucceed
import app.player2.PlayVideoUseCase
import app.store3.ApiFields
import app.util3.ErrorMessage
import app.video.state.PlayVideo
import videomodel.VideoListResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PlaylistVideosMiddleware(
    private val scope: CoroutineScope,
    private val useCase: PlayVideoUseCase
) : Middleware<Action> {

    /**
     * At most one load is tracked; a newer trigger or a cleared id cancels it.
     */
    private var playlistJob: Job? = null

    fun handleAction(action: Action, store: ApiFields<Action, *>, next: Next<app.store3.Action>) {
        val previousPlaylistId = (store.currentState as VideoDetailsState).playlistId
        next(action)
        val nextPlaylistId = (store.currentState as VideoDetailsState).playlistId

        val newAction = (action is PlayerEvent.Ready) || (previousPlaylistId != nextPlaylistId)
        // Retry is keyed to playlistVideoLoadingState, so an error in the info load alone does not
        // refetch videos here.
        val errorRetryAction =
            (action is PlayerEvent.Loading) && ((store.currentState as VideoDetailsState).playlistVideoLoadingState is PlaybackError.PlaybackErrorWithMessage)

        if (nextPlaylistId == null) {
            // Only the transition from a set id to null acts.
            if (nextPlaylistId != previousPlaylistId) {
                playlistJob?.cancel()
                store.dispatch(PlaylistVideosIdle)
            }
        } else
            if (newAction or errorRetryAction) {
                store.dispatch(PlaylistVideosCleared)
                playlistJob?.cancel()
                playlistJob = scope.launch {
                    val result: VideoListResult = useCase.loadVideoListFromPlaylist(nextPlaylistId)

                    // An empty result is reported as a failure with a fixed text.
                    when (result) {
                        is VideoListResult.Empty -> store.dispatch(
                            PlaylistVideosFailed(ErrorMessage.fromText("VideoListFromPlaylistResult.NotConnected"))
                        )

                        is VideoListResult.Loaded -> {
                            // Items that are not PlayVideo are dropped from the list.
                            store.dispatch(PlaylistVideosSucceed(result.items.filterIsInstance<PlayVideo>()))
                        }

                        is VideoListResult.NetworkError -> store.dispatch(
                            PlaylistVideosNetworkFailed(
                                result.error
                            )
                        )

                        is VideoListResult.Error -> store.dispatch(
                            PlaylistVideosFailed(
                                result.error
                            )
                        )
                    }
                }
            }
    }

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<app.store3.Action>) {
        handleAction(action, store, next)
    }
}
