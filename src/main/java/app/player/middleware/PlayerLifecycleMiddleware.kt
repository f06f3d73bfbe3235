package app.player.middleware

import app.core.fn.Middleware
import app.core.fn.Next
import app.player.state.Action
import app.player.state.VideoDetailsState
import app.player2.PlayerController
import app.store3.Store
import app.store3.UiState
import app.video.state.PlaybackState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PlayerLifecycleMiddleware(
    private val scope: CoroutineScope,
    private val playerDataSource: PlayerController,
) : Middleware {

    private var sessionJob: Job? = null

    override fun invoke(action: Action, store: Store<UiState>, next: Next) {
        // Captured before next so the reducer's change can be detected afterwards.
        val playerStateBefore = (store.state as VideoDetailsState).playerState

        next(action)

        val playerStateAfter = (store.state as VideoDetailsState).playerState
        val autoplay = (store.state as VideoDetailsState).autoplayWhenReady

        // Fires only on a transition into Ready with autoplay on; staying in Ready across actions
        // does not restart playback.
        val becomeReady = playerStateBefore != playerStateAfter && playerStateAfter is PlaybackState.Ready && autoplay
        if (becomeReady) {
            // Cancelling the previous job keeps a single player session call in flight.
            sessionJob?.cancel()
            sessionJob = scope.launch {
                playerDataSource.withSafePlayer { it.g() }
            }
        }
    }
}
