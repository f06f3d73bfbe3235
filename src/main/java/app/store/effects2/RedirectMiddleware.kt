package app.store.effects2

import app.core.fn.Middleware
import app.core.fn.Next
import app.event2.ClearAction
import app.store3.Store
import enrollment.EnrollmentItemDetailsAction
import enrollment.EnrollmentItemDetailsEvent
import enrollment.EnrollmentItemDetailsState

class RedirectMiddleware : Middleware<EnrollmentItemDetailsEvent, EnrollmentItemDetailsState> {
    override fun invoke(
        action: EnrollmentItemDetailsEvent,
        store: Store<EnrollmentItemDetailsState>,
        next: Next<EnrollmentItemDetailsEvent>,
    ) {
        next(action)

        // ClearAction is sent after Init has reached the reducer, so clearing happens on top of
        // the initialised state.
        if (action is EnrollmentItemDetailsAction.Init) {
            store.dispatchEvent(ClearAction)
        }
    }
}
