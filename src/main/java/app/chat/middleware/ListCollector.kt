/*
 * Turns each list emitted by a flow into an OwnerState action and dispatches it to the given
 * enrollment details store.
 */
package app.chat.middleware

import kotlinx.coroutines.flow.FlowCollector
import app.store3.Store
import app.enrollment.details.EnrollmentDetailsState
import app.enrollment.details.OwnerState

internal class ListCollector(
    private val store: Store<EnrollmentDetailsState>
) : FlowCollector<List<Any?>> {

    override suspend fun emit(value: List<Any?>) {
        store.dispatch(OwnerState(value))
    }
}
