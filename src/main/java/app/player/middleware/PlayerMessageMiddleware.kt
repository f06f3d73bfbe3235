/*
 * Sends chapter markers to the player and handles chapter taps after each action has passed
 * through. A tap launches a seek. A new playVideo value queues a block that sends one SetChapter
 * per chapter. That block waits in pendingNext until an action finds the player out of Idle.
 */
package app.player.middleware

import app.core.fn.Middleware
import app.core.fn.Next
import app.player.state.Action
import app.player.state.PlayerEvent
import app.player.state.VideoDetailsState
import app.player2.PlayerController
import app.store3.ApiFields
import app.video.state.PlaybackState
import app.video.state.PlayerCommand
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

class PlayerMessageMiddleware(
    private val scope: CoroutineScope,
    private val playerDataSource: PlayerController,
) : Middleware<Action> {

    private var pendingNext: (suspend () -> Unit)? = null
    private var pendingJob: Job? = null
    private val pendingSends = mutableListOf<PlayerController.Cancellable>()

    fun cancelPendingSends() {
        pendingJob?.cancel()
        // The predicate always returns true, so each handle is cancelled and then removed, leaving
        // the list empty.
        pendingSends.removeAll { it.cancel().let { true } }
        pendingNext = null
    }

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<app.store3.Action>) {
        val idx0 = (store.currentState as VideoDetailsState).playVideo
        next(action)
        val idx1 = (store.currentState as VideoDetailsState).playVideo
        val playerState = (store.currentState as VideoDetailsState).playerState
        val playVideoChanged = idx0 != idx1
        when {
            // This branch is checked first, so a tap that also changes playVideo only seeks.
            action is PlayerEvent.OnChapterTapped -> {
                scope.launch {
                    playerDataSource.withSafePlayer { it.seekTo(action.positionMs) }
                }
            }
            playVideoChanged -> {
                pendingNext = {
                    for (chapter in idx1?.chapters ?: emptyList()) {
                        val send = playerDataSource.sendMessage(PlayerCommand.SetChapter(chapter.positionMs))
                        pendingSends += send
                        // suspension point between messages
                        yield()
                    }
                }
            }
        }
        // cancelPendingSends clears pendingNext, but the block is already captured as it, so it
        // runs once. While the player is Idle, the block stays queued for later actions.
        pendingNext?.let {
            if (playerState !is PlaybackState.Idle) {
                cancelPendingSends()
                pendingJob = scope.launch { it() }
            }
        }
    }
}
