/*
 * Fetches playlist info when the store's playlistId changes to a non-null value, on
 * PlayerEvent.Ready, or on Loading while the info loading state holds an error with a message.
 * Only one fetch is kept: a new one dispatches Cleared and cancels the previous job. The result is
 * mapped to a PlaylistResult action dispatched from the coroutine. Clearing playlistId cancels the
 * fetch and dispatches Idle.
 */
package app.player.middleware

import app.core.fn.Middleware
import app.core.fn.Next
import app.player.state.Action
import app.player.state.VideoDetailsState
import app.player.state.PlaybackError
import app.player.state.PlayerEvent
import app.player.state.PlaylistResult
import app.player2.PlayVideoUseCase
import app.store3.ApiFields
import app.util3.ErrorMessage
import app.video.state.PlaylistResult as PlaylistInfoResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PlaylistInfoMiddleware(
    private val scope: CoroutineScope,
    private val useCase: PlayVideoUseCase
) : Middleware<Action> {

    /**
     * Current fetch; replaced on each new trigger and cancelled when the id goes null.
     */
    private var playlistJob: Job? = null
    fun handleAction(action: Action, store: ApiFields<Action, *>, next: Next<app.store3.Action>) {
        // Read before next(action) so an id change made by this action is detected.
        val previousPlaylistId = (store.currentState as VideoDetailsState).playlistId
        next(action)
        val nextPlaylistId = (store.currentState as VideoDetailsState).playlistId

        val newAction = (action is PlayerEvent.Ready) || (previousPlaylistId != nextPlaylistId)
        val errorRetryAction =
            (action is PlayerEvent.Loading) && ((store.currentState as VideoDetailsState).playlistInfoLoadingState is PlaybackError.PlaybackErrorWithMessage)

        if (nextPlaylistId == null) {
            // Fires only on the step from a set id to null, so repeated actions with no playlist
            // dispatch Idle once.
            if (nextPlaylistId != previousPlaylistId) {
                playlistJob?.cancel()
                store.dispatch(PlaylistResult.Idle)
            }
        } else
            if (newAction or errorRetryAction) {
                store.dispatch(PlaylistResult.Cleared)
                playlistJob?.cancel()
                playlistJob = scope.launch {
                    val result: PlaylistInfoResult = useCase.loadPlaylists(nextPlaylistId)

                    // Failure.Network comes before Failure so network errors get their own action,
                    // while other Failure subtypes fall through to OnFailed. An Idle result is
                    // also reported as a failure, with a fixed text.
                    when (result) {
                        is PlaylistInfoResult.Idle -> store.dispatch(
                            PlaylistResult.OnFailed(
                                ErrorMessage.fromText("VideoPlaylistInfoResult.Idle")
                            )
                        )

                        is PlaylistInfoResult.Success -> store.dispatch(
                            PlaylistResult.OnSucceed(
                                result.playlistInfo
                            )
                        )

                        is PlaylistInfoResult.Failure.Network -> store.dispatch(
                            PlaylistResult.OnNetworkFailed(
                                result.errorMessage
                            )
                        )

                        is PlaylistInfoResult.Failure -> store.dispatch(PlaylistResult.OnFailed(result.errorMessage))
                    }
                }
            }
    }

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<app.store3.Action>) {
        handleAction(action, store, next)
    }
}
