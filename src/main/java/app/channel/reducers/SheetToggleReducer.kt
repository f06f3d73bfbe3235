/*
 * Flips descriptionExpandState each time a Retried action arrives; all other events leave state as
 * it is.
 */
package app.channel.reducers

import app.core.fn.Reducer
import enrollment.DescriptionExpandState
import enrollment.EnrollmentItemDetailsAction
import enrollment.EnrollmentItemDetailsEvent
import enrollment.EnrollmentItemDetailsState

/** Handles the description expand/collapse toggle. */
internal object SheetToggleReducer {
  val reducer: Reducer<EnrollmentItemDetailsState, EnrollmentItemDetailsEvent> =
      Reducer { state, action ->
        when {
          action is EnrollmentItemDetailsAction.Retried ->
            state.copy(
                descriptionExpandState =
                    when (state.descriptionExpandState) {
                      // Only EXPANDED collapses, and COLLAPSED or any other value becomes
                      // EXPANDED, so two Retried actions starting from EXPANDED end at EXPANDED
                      // again.
                      DescriptionExpandState.EXPANDED -> DescriptionExpandState.COLLAPSED
                      else -> DescriptionExpandState.EXPANDED
                    })
          else -> state
        }
      }
}
