/*
 * Copies the player's playback state into the video details store, using the same start-once
 * pattern as the event bridge: each action is forwarded first, then a collection of playerState is
 * launched if none is active. Each emitted state is dispatched as PlayerStateChanged.
 */
package app.player.middleware

import app.core.fn.Middleware
import app.core.fn.Next
import app.player.state.Action
import app.player.state.PlayerStateChanged
import app.player.state.VideoDetailsState
import app.player2.PlayerController
import app.store3.ApiFields
import app.video.state.PlaybackState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import logging.Logger

class PlayerStateMiddleware(
    private val scope: CoroutineScope,
    private val playerDataSource: PlayerController,
): Middleware<Action> {

    private var job: Job? = null

    fun handle(action: Action, store: ApiFields<Action, *>, next: Next<app.store3.Action>) {
        next(action)
        if (job?.isActive != true) {
            job = scope.launch {
                playerDataSource.playerState.collect(PlayerStateCollector(store, playerDataSource))
            }
        }
    }

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<app.store3.Action>) = handle(action, store, next)

    private class PlayerStateCollector(
        private val store: ApiFields<Action, *>,
        private val playerDataSource: PlayerController,
    ): FlowCollector<PlaybackState> {
        override suspend fun emit(value: PlaybackState) = emitState(value)

        private suspend fun emitState(state: PlaybackState) {
            Logger.debug("Player State: ${state::class.java.simpleName}")
            // The position is read from the player as each state arrives, pairing the state with
            // the playback position at that moment.
            store.dispatch(
                PlayerStateChanged(
                    playerState = state,
                    positionMs = playerDataSource.player.currentPosition,
                )
            )
        }
    }



}
