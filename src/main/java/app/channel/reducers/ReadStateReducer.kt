/*
 * Replaces the stored enrollment item with the one carried by each observed-item action.
 */
package app.channel.reducers

import app.core.fn.Reducer
import enrollment.EnrollmentItemDetailsEvent
import enrollment.EnrollmentItemDetailsState
import enrollment.EnrollmentItemDetailsObservedAction as ItemObservedAction

/** Updates the enrollment item from an observed item action. */
internal object ReadStateReducer {
  val reducer: Reducer<EnrollmentItemDetailsState, EnrollmentItemDetailsEvent> =
      Reducer { state, action ->
        when {
          // The item is replaced as a whole, not merged field by field.
          action is ItemObservedAction -> state.copy(enrollmentItem = action.item)
          else -> state
        }
      }
}
