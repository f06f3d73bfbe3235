/*
 * Drives the player from the video details store: after each action has passed down the chain, it
 * compares the lifecycle event, the selected PlayVideo and the screen level with their earlier
 * values and launches player calls in the given scope for the transitions it finds. Only loading a
 * video is tracked in job, so a later change of video cancels a load still in progress. Pause and
 * release calls are launched untracked.
 */
package app.player.middleware

import app.feed2.LifecycleEvent
import app.helpers.ErrorUtils.report
import app.core.fn.Middleware
import app.core.fn.Next
import app.player.state.Action
import app.player.state.PictureInPictureEvent
import app.player.state.VideoDetailsState
import app.player2.PlayerController
import app.store3.ApiFields
import app.video.state.PlayVideo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PlaybackLifecycleMiddleware(
    private val scope: CoroutineScope,
    private val playerDataSource: PlayerController,
): Middleware<Action> {

    private var job: Job? = null

    fun handle(action: Action, store: ApiFields<Action, *>, next: Next<app.store3.Action>) {

        // All three values are taken before next(action), so every branch below reacts to what
        // this action changed rather than to the state alone.
        val oldScreenLevel = (store.currentState as VideoDetailsState).screenLevel
        val oldPlayVideo = (store.currentState as VideoDetailsState).playVideo
        val oldLifecycle = (store.currentState as VideoDetailsState).lifecycleEvent

        next(action)

        val newScreenLevel = (store.currentState as VideoDetailsState).screenLevel
        val newPlayVideo = (store.currentState as VideoDetailsState).playVideo
        val newLifecycle = (store.currentState as VideoDetailsState).lifecycleEvent

        val playVideoChanged = oldPlayVideo != newPlayVideo

        // While started, paused or resumed, only a change of video matters: the player is stopped,
        // then a PUBLISHED video is enqueued from position 0, while a null or unpublished video
        // leaves the player stopped.
        when (newLifecycle) {
            LifecycleEvent.ON_START,
            LifecycleEvent.ON_PAUSE,
            LifecycleEvent.ON_RESUME,
            -> {
                if (playVideoChanged) {
                    job?.cancel()
                    job = scope.launch {
                        playerDataSource.withSafePlayer {
                            it.stop()
                        }
                        if (newPlayVideo != null) {
                            if (newPlayVideo.status == PlayVideo.VideoStatus.PUBLISHED) {
                                playerDataSource.enqueueVideo(videoId = newPlayVideo.id, manifestDynamicUrl = newPlayVideo.manifestDynamicUrl, positionMs = 0L)
                            }
                        }
                    }
                }
            }

            LifecycleEvent.ON_STOP -> {
                // Only the transition into ON_STOP pauses; a later action that leaves the
                // lifecycle at ON_STOP does nothing here.
                if (oldLifecycle != newLifecycle) {
                    scope.launch {
                        playerDataSource.withSafePlayer {
                            it.pause()
                        }
                    }
                }
            }

            LifecycleEvent.ON_DESTROY -> {
                // As with ON_STOP, release is launched once, on the transition into ON_DESTROY.
                if (oldLifecycle != newLifecycle) {
                    scope.launch {
                        playerDataSource.withSafePlayer {
                            it.release()
                        }
                    }
                }
            }

            else -> report()

        }
        // picture-in-picture has finished
        if (oldScreenLevel != newScreenLevel && newScreenLevel is PictureInPictureEvent.Finished) {
            // finish all playback
            scope.launch {
                // This check runs after the lifecycle branch whatever it did, so an action that
                // both destroys and finishes picture-in-picture launches release from both places.
                playerDataSource.withSafePlayer {
                    it.release()
                }
            }
        }


    }

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<app.store3.Action>) = handle(action, store, next)

}
