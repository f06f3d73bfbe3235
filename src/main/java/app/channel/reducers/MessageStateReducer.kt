/*
 * Tracks initialEnrollmentItemDetailsLoadingState through an acknowledgment run. Started sets
 * Loading, Completed returns it to Idle, OnFailed stores the error, and a handled error resets it
 * to Idle.
 */
package app.channel.reducers

import app.core.fn.Reducer
import app.store3.SimpleLoadingState
import enrollment.AcknowledgmentAction
import enrollment.EnrollmentItemDetailsAction
import enrollment.EnrollmentItemDetailsEvent
import enrollment.EnrollmentItemDetailsState

/** Handles acknowledgment lifecycle on the main enrollment item. */
internal object MessageStateReducer {
  val reducer: Reducer<EnrollmentItemDetailsState, EnrollmentItemDetailsEvent> =
      Reducer { state, action ->
        when {
          // Only the error whose id matches the handled message is cleared, so an OnErrorHandled
          // for a different error id leaves the current error in place.
          action is EnrollmentItemDetailsAction.OnErrorHandled &&
              state.initialEnrollmentItemDetailsLoadingState is SimpleLoadingState.Error &&
              action.errorMessageId == state.initialEnrollmentItemDetailsLoadingState.error.id ->
            state.copy(initialEnrollmentItemDetailsLoadingState = SimpleLoadingState.Idle)
          action is AcknowledgmentAction.Started ->
            state.copy(initialEnrollmentItemDetailsLoadingState = SimpleLoadingState.Loading)
          action is AcknowledgmentAction.Completed ->
            state.copy(initialEnrollmentItemDetailsLoadingState = SimpleLoadingState.Idle)
          action is AcknowledgmentAction.OnFailed ->
            state.copy(initialEnrollmentItemDetailsLoadingState = SimpleLoadingState.Error(action.error))
          else -> state
        }
      }
}
