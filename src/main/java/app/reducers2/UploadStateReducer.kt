/*
 * Maps upload actions to the upload loading state: Started gives Loading, Failed gives Error with
 * its message, and Cancelled, Dismissed and Succeeded give Idle. Any other action leaves the state
 * unchanged.
 */
package app.reducers2

import app.store3.SimpleLoadingState
import appstate.AppAction
import appstate.AppState
import appstate.UploadAction

object UploadStateReducer {
    private val REDUCER: (AppState, AppAction) -> AppState = { state, action -> reduce(state, action) }

    val reducer: (AppState, AppAction) -> AppState
        get() = REDUCER

    private fun reduce(state: AppState, action: AppAction): AppState {
        var result = state
        if (action is UploadAction) {
            // This when is an expression with no else branch, so it must cover every UploadAction
            // subtype, and a new subtype will not compile until it is mapped here.
            result = when (action) {
                is UploadAction.Failed -> result.copy(upload = SimpleLoadingState.Error(action.errorMessage))
                is UploadAction.Started -> result.copy(upload = SimpleLoadingState.Loading)
                is UploadAction.Cancelled, UploadAction.Dismissed, UploadAction.Succeeded ->
                    result.copy(upload = SimpleLoadingState.Idle)
            }
        }
        return result
    }
}
