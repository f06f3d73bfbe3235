/*
 * After an Init event has been reduced, sends ClearAction.INSTANCE through dispatchShared; every
 * event is passed on first, and nothing else happens here.
 */
package app.store.effects2

import app.core.fn.Middleware
import app.core.fn.Next
import app.event2.ClearAction
import app.store3.Action
import app.store3.ApiFields
import enrollment.EnrollmentItemDetailsAction
import enrollment.EnrollmentItemDetailsEvent

class RedirectMiddleware : Middleware<EnrollmentItemDetailsEvent> {
    override fun invoke(
        action: EnrollmentItemDetailsEvent,
        store: ApiFields<EnrollmentItemDetailsEvent, *>,
        next: Next<Action>,
    ) {
        next(action)

        if (action is EnrollmentItemDetailsAction.Init) {
            store.dispatchShared(ClearAction.INSTANCE)
        }
    }
}
