/*
 * Keeps the play video result in step with the state's video id. Each action first runs through
 * the rest of the chain, and the ids before and after are then compared. A new id, or a Loading
 * action while the state holds an error with a message, dispatches Stopped and starts one status
 * load on the scope; an id set to null cancels it. videoJob holds the only load, and each new load
 * cancels the last.
 */
package app.player.middleware

import app.core.fn.Middleware
import app.core.fn.Next
import app.player.state.Action
import app.player.state.ErrorState
import app.player.state.PlayVideoResult
import app.player.state.PlayerEvent
import app.player.state.VideoDetailsState
import app.player2.PlayVideoUseCase
import app.store3.ApiFields
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import videomodel.PlayVideoOperation

/**
 * Loads the video whenever the state's video id changes (or on a retry after an error), as the
 * playlist middlewares load the playlist: Stopped while it loads, then the outcome.
 */
class PlayVideoMiddleware(
    private val scope: CoroutineScope,
    private val useCase: PlayVideoUseCase
) : Middleware<Action> {

    private var videoJob: Job? = null

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<app.store3.Action>) {
        // Read before next(action), which may change the id: a change from a to b shows only by
        // comparing this read with the one after.
        val previousVideoId = (store.currentState as VideoDetailsState).videoId
        next(action)
        val state = store.currentState as VideoDetailsState
        val videoId = state.videoId
        val retry = action is PlayerEvent.Loading && state.playVideoState is ErrorState.ErrorWithMessage

        if (videoId == null) {
            videoJob?.cancel()
            // Idle follows only when an id was actually cleared, so actions while no video is set
            // dispatch nothing.
            if (previousVideoId != null) store.dispatch(PlayVideoResult.Idle)
        } else if (videoId != previousVideoId || retry) {
            store.dispatch(PlayVideoResult.Stopped)
            videoJob?.cancel()
            videoJob = scope.launch {
                store.dispatch(
                    when (val result = useCase.getVideoStatus(videoId)) {
                        PlayVideoOperation.Idle -> PlayVideoResult.Idle
                        PlayVideoOperation.Unknown -> PlayVideoResult.Cleared
                        is PlayVideoOperation.Processing -> PlayVideoResult.OnProcessing(result.video)
                        is PlayVideoOperation.Success -> PlayVideoResult.OnSucceed(result.video)
                        is PlayVideoOperation.Failure.Network -> PlayVideoResult.OnNetworkFailed(result.error)
                        is PlayVideoOperation.Failure.Generic -> PlayVideoResult.OnFailed(result.error)
                    }
                )
            }
        }
    }
}
