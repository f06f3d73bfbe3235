package reducers

import app.core.fn.Reducer
import app.postedit.ProgressState
import app.postedit.SavePostState
import app.postedit.UploadState
import app.store3.Action

object VideoReducer {
    /**
     * Folds the video upload into its progress state.
     */
    val reducer: Reducer<SavePostState, Action> = { state, action ->
        if (action is UploadState) {
            state.copy(
                videoUploadLoadingState = when (action) {
                    is UploadState.Idle -> ProgressState.Idle
                    is UploadState.OnUploading -> ProgressState.LoadingWithProgress(action.percent)
                    is UploadState.OnFailed -> ProgressState.Error(action.errorMessage)
                    is UploadState.OnSucceed -> ProgressState.Completed
                }
            )
        } else state
    }
}
