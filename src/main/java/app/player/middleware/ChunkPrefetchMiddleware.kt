/*
 * Queues chunk commands to the player once per video change. A new playVideo only stores a loader.
 * The loader starts on the first action whose resulting playerState is not Idle, and starting it
 * clears chunkLoader, so later actions don't restart it until the video changes again.
 */
package app.player.middleware

import app.core.fn.Middleware
import app.core.fn.Next
import app.player.state.Action
import app.player.state.VideoDetailsState
import app.player2.PlayerController
import app.store3.ApiFields
import app.video.state.PlaybackState
import app.video.state.PlayerCommand
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

class ChunkPrefetchMiddleware(
    private val scope: CoroutineScope,
    private val playerDataSource: PlayerController
) : Middleware<Action> {

    /**
     * Handles of sent commands, kept so cancelPendingLoads can cancel them.
     */
    private val jobs = mutableListOf<PlayerController.Cancellable>()
    private var chunkLoader: (suspend () -> Unit)? = null
    private var pendingJob: Job? = null

    private fun cancelJob(job: PlayerController.Cancellable): Boolean {
        job.cancel()
        return true
    }

    fun cancelPendingLoads() {
        pendingJob?.cancel()
        // cancelJob cancels and always returns true, so removeAll empties the list.
        jobs.removeAll(::cancelJob)
        chunkLoader = null
    }

    fun handleAction(action: Action, store: ApiFields<Action, *>, next: Next<app.store3.Action>) {
        val previousVideoId = (store.currentState as VideoDetailsState).playVideo
        next(action)
        val nextVideoId = (store.currentState as VideoDetailsState).playVideo
        val nextState = (store.currentState as VideoDetailsState).playerState

        if (previousVideoId != nextVideoId) {
            // For duration 3 this sends chunks 3, 6 and 9; a duration of 0 or less sends none.
            chunkLoader = {
                val duration: Long = playerDataSource.chunkDuration()
                (1..duration).forEach { i ->
                    val chunk = i * duration
                    val job = playerDataSource.sendMessage(PlayerCommand.SetChunk(chunk))
                    jobs.add(job)
                    // Suspends between commands so cancelling pendingJob can stop the loop.
                    yield()
                }
            }
        }

        chunkLoader
            ?.takeIf { nextState !is PlaybackState.Idle }
            ?.also {
                // Nulls chunkLoader, but the loader was already captured as it, so the launch
                // below still runs it.
                cancelPendingLoads()
                pendingJob = scope.launch { it() }
            }
    }

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<app.store3.Action>) {
        handleAction(action, store, next)
    }
}
