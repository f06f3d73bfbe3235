/*
 * Starts playback when an action moves the player state into Ready while autoplayWhenReady is set.
 * It compares the state before and after the rest of the chain runs.
 */
package app.player.middleware

import app.core.fn.Middleware
import app.core.fn.Next
import app.player.state.Action
import app.player.state.VideoDetailsState
import app.player2.PlayerController
import app.store3.ApiFields
import app.video.state.PlaybackState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PlayerLifecycleMiddleware(
    private val scope: CoroutineScope,
    private val playerDataSource: PlayerController,
) : Middleware<Action> {

    /**
     * Holds the latest play coroutine. It is cancelled before a new one starts, so an older
     * pending play request is dropped.
     */
    private var sessionJob: Job? = null

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<app.store3.Action>) {
        val playerStateBefore = (store.currentState as VideoDetailsState).playerState

        next(action)

        val playerStateAfter = (store.currentState as VideoDetailsState).playerState
        val autoplay = (store.currentState as VideoDetailsState).autoplayWhenReady

        // The state must differ by equality, so later actions that leave an equal Ready value in
        // place do not call play again.
        val becomeReady = playerStateBefore != playerStateAfter && playerStateAfter is PlaybackState.Ready && autoplay
        if (becomeReady) {
            sessionJob?.cancel()
            sessionJob = scope.launch {
                playerDataSource.withSafePlayer { it.play() }
            }
        }
    }
}
