/*
 * Copies the origin, identifier and item id carried by the Init action into state, leaving every
 * other field and every other event untouched.
 */
package app.channel.reducers

import app.core.fn.Reducer
import enrollment.EnrollmentItemDetailsAction
import enrollment.EnrollmentItemDetailsEvent
import enrollment.EnrollmentItemDetailsState

/** Handles initialization of screen-level data from the init action. */
internal object PagingReducer {
  val reducer: Reducer<EnrollmentItemDetailsState, EnrollmentItemDetailsEvent> =
      Reducer { state, action ->
        when {
          // A repeated Init overwrites all three fields with the newer values.
          action is EnrollmentItemDetailsAction.Init ->
            state.copy(
                enrollmentItemOrigin = action.enrollmentItemOrigin,
                enrollmentIdentifier = action.enrollmentIdentifier,
                enrollmentItemId = action.enrollmentItemId,
            )
          else -> state
        }
      }
}
