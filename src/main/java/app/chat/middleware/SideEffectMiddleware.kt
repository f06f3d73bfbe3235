/*
 * Forwards every action first, then emits ClearAction through the store for ClearRequested only,
 * after the state has been updated.
 */
package app.chat.middleware

import app.core.fn.Middleware
import app.core.fn.Next
import app.enrollment.details.EnrollmentDetailsAction
import app.enrollment.details.EnrollmentDetailsActions
import app.event2.ClearAction
import app.store3.Store

class SideEffectMiddleware : Middleware {
    override fun invoke(action: EnrollmentDetailsAction, store: Store, next: Next) {
        next(action)

        when (action) {
            is EnrollmentDetailsActions.ClearRequested -> store.emit(ClearAction)
            else -> {}
        }
    }
}
