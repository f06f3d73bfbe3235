/*
 * Requests the status of the uploaded video once the editor has finished and upload info exists.
 * Every action handled while both conditions hold cancels the previous request and starts a new
 * one; nothing is dispatched from it.
 */
package app.effects2

import app.store3.ApiFields
import app.core.fn.Middleware
import app.core.fn.Next
import app.player2.PlayVideoUseCase
import app.store3.Action
import app.postedit.PostEditorAction
import app.postedit.SavePostState
import app.store3.Store
import app.store3.UiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PlayVideoMiddleware(
    private val scope: CoroutineScope,
    val playVideoUseCase: PlayVideoUseCase
) : Middleware<Action> {
    /**
     * Holds the last status request so each new one can cancel it.
     */
    private var videoJob: Job? = null

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        next(action)

        val state = store.currentState as SavePostState

        val mode = state.mode
        val uploadInfo = state.videoUploadInfo
        if (uploadInfo != null && mode is PostEditorAction.Finished) {
            videoJob?.cancel()
            videoJob = scope.launch {
                playVideoUseCase.getVideoStatus(uploadInfo.videoId)
            }
        }
    }
}
