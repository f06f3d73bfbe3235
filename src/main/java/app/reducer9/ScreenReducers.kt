/*
 * Two reducers for the report screen. titleReducer writes the reason carried by SetReason into
 * selectedReason. statusReducer tracks the submission lifecycle in submitLoadingState. Both are
 * anonymous functions sharing the reducer type used by the other reducer objects.
 */
package app.reducer9

import app.reportuser.Action
import app.reportuser.FailureAction
import app.reportuser.ReportAction
import app.reportuser.ReportUserState
import app.reportuser.SubmitLoadingState

object ScreenReducers {
    /**
     * Delegates entirely to updateStatus.
     */
    val statusReducer: (ReportUserState, Action) -> ReportUserState = fun(state, action): ReportUserState =
        updateStatus(state, action)

    /**
     * Changes only selectedReason and leaves the rest of the state as it was.
     */
    val titleReducer: (ReportUserState, Action) -> ReportUserState =
        fun(
            state,
            action,
        ): ReportUserState = setTitle(state, action)

    private fun setTitle(
        state: ReportUserState,
        action: Action,
    ): ReportUserState =
        when (action) {
            is ReportAction.SetReason ->
                state.copy(
                    selectedReason = action.reason,
                )
            else -> state
        }

    /**
     * Maps the request's actions onto submitLoadingState: OnStarted gives Loading, OnSucceed gives
     * Success, OnFailed gives Error with its error, and OnSubmitErrorHandled gives Idle. Any other
     * action returns the state unchanged.
     */
    private fun updateStatus(
        state: ReportUserState,
        action: Action,
    ): ReportUserState {
        // Starts as the input, so an unmatched action returns the very same instance.
        var result = state
        // The checks run in order and at most one branch applies. For example, OnFailed carrying
        // error e yields Error(e).
        if (action is FailureAction.OnStarted) {
            result = result.copy(submitLoadingState = SubmitLoadingState.Loading)
        } else if (action is FailureAction.OnSucceed) {
            result = result.copy(submitLoadingState = SubmitLoadingState.Success)
        } else if (action is FailureAction.OnFailed) {
            result = result.copy(submitLoadingState = SubmitLoadingState.Error(action.error))
        } else if (action is ReportAction.OnSubmitErrorHandled) {
            result = result.copy(submitLoadingState = SubmitLoadingState.Idle)
        }
        return result
    }
}
