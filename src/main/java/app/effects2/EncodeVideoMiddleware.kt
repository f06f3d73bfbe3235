/*
 * Encodes the chosen video for the post, streaming progress and the final outcome to the store as
 * EncodeVideoAction values. AddPlayVideoAction or PostEditAction.Reload starts an encode when the
 * state holds a video to upload, cancelling any earlier one; PostEditAction.Refresh only cancels.
 * The shared videoJob field decides which cancelled job may still report a failure.
 */
package app.effects2

import app.store3.ApiFields
import app.core.fn.Middleware
import app.core.fn.Next
import logging.Logger
import app.player2.PlayVideoUseCase
import app.store3.Action
import app.postedit.AddPlayVideoAction
import app.postedit.EncodeVideoAction
import app.postedit.PostEditAction
import app.postedit.SavePostState
import app.store3.Store
import app.store3.UiState
import app.util3.ErrorMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import videomodel.VideoEncodingResult

internal class EncodeVideoMiddleware(
    private val scope: CoroutineScope,
    val playVideoUseCase: PlayVideoUseCase
) : Middleware<Action> {

    /**
     * Always points at the last launched encode; Refresh cancels it without clearing it.
     */
    private var videoJob: Job? = null

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        next(action)

        if (action is PostEditAction.Refresh) {
            videoJob?.cancel()
        }

        val state = store.currentState as SavePostState

        val videoToUpload = state.videoToUpload

        val isReload = action is PostEditAction.Reload
        if ((action is AddPlayVideoAction || isReload) && videoToUpload != null) {
            videoJob?.cancel()
            store dispatch (EncodeVideoAction.Started)

            videoJob = scope.launch {
                val encodingResult = try {
                    // Any exception from encoding, including the CancellationException thrown by
                    // ensureActive after cancellation, is caught below and turned into null.
                    playVideoUseCase.encodeVideo2(videoToUpload, { progress ->
                        ensureActive()
                        store dispatch (EncodeVideoAction.Progress(progress.toInt()))
                    })
                } catch (e: Exception) {
                    Logger.d(e, "Exception while encoding")
                    null
                }
                // A cancelled job does not dispatch its result; it dispatches a failure only if no newer encode replaced it.
                if (this.isActive) {
                    // Encoded maps to Succeeded and Original to Completed, both carrying the
                    // result's uri.
                    when (encodingResult) {
                        is VideoEncodingResult.Encoded -> {
                            store dispatch (
                                    EncodeVideoAction.Succeeded(encodingResult.uri)
                                    )
                        }
                        is VideoEncodingResult.Original -> {
                            store dispatch (
                                    EncodeVideoAction.Completed(encodingResult.uri)
                                    )
                        }
                        // Reached only when the try block threw.
                        null -> {
                            store dispatch (EncodeVideoAction.Failed(ErrorMessage.create("Video encoding failed")))
                        }
                    }
                } else if (videoJob === coroutineContext[Job]) store dispatch (EncodeVideoAction.Failed(ErrorMessage.create("Video encoding failed")))
            }
        }
    }
}
