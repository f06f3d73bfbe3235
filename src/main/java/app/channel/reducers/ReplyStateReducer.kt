package app.channel.reducers

import app.core.fn.Reducer
import app.store3.SimpleLoadingState
import enrollment.EnrollmentItemDetailsAction
import enrollment.EnrollmentItemDetailsEffect
import enrollment.EnrollmentItemDetailsEvent
import enrollment.EnrollmentItemDetailsState

/** Handles acknowledgment lifecycle for the reply loading state. */
internal object ReplyStateReducer {
  val reducer: Reducer<EnrollmentItemDetailsState, EnrollmentItemDetailsEvent> =
      Reducer { state, action ->
        when {
          // The check reads acknowledgmentLoadingState's error, so a reply error is cleared
          // only when the reply state holds an error
          // with the same id.
          action is EnrollmentItemDetailsAction.OnErrorHandled &&
              state.acknowledgmentLoadingState is SimpleLoadingState.Error &&
              action.errorMessageId == state.acknowledgmentLoadingState.error.id ->
            state.copy(acknowledgmentLoadingState = SimpleLoadingState.Idle)
          action is EnrollmentItemDetailsEffect.Started ->
            state.copy(acknowledgmentLoadingState = SimpleLoadingState.Loading)
          action is EnrollmentItemDetailsEffect.Completed ->
            state.copy(acknowledgmentLoadingState = SimpleLoadingState.Idle)
          action is EnrollmentItemDetailsEffect.OnFailed ->
            state.copy(acknowledgmentLoadingState = SimpleLoadingState.Error(action.error))
          else -> state
        }
      }
}
