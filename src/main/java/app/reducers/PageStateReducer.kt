/*
 * Opens or closes the content's options menu in ContentDetailsState; any other action leaves the
 * state as it is.
 */
package app.reducers

import app.comment.action.ContentDetailsCommand
import app.comment.action.ContentDetailsState
import app.comment.action.ReportAvailability
import app.core.fn.Reducer
import app.feature4.FeatureToggle
import app.store3.Action

/** The content's options menu: opened by its more button, closed when dismissed. */
internal object PageStateReducer {
    fun create(): Reducer<ContentDetailsState, Action> = { state, action ->
        when (action) {
            // The report toggle is read on each open, so the menu reflects the flag's value at
            // that moment.
            ContentDetailsCommand.OnMoreClicked -> state.copy(contentMoreState = ReportAvailability.Open(FeatureToggle.REPORT.isEnabled()))
            ContentDetailsCommand.OnDismissed -> state.copy(contentMoreState = ReportAvailability.Closed)
            else -> state
        }
    }
}
