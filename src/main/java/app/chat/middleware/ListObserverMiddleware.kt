/*
 * Store middleware that lets each action pass down the chain, then starts collecting the
 * repository's enrollment-status flow for the new enrollment identifier and feeds every emitted
 * list back into the store through ListCollector. A single job is held, and it is cancelled before
 * a new collection is launched, so a replaced collection stops feeding the store.
 */
package app.chat.middleware

import app.journeys.data.JourneysRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.store3.Store
import app.enrollment.details.EnrollmentDetailsAction
import app.enrollment.details.EnrollmentDetailsState

class ListObserverMiddleware(private val scope: CoroutineScope, private val useCase: JourneysRepository) :
    (EnrollmentDetailsAction, Store<EnrollmentDetailsState>, (EnrollmentDetailsAction) -> Unit) -> Unit {

    /**
     * Collection currently feeding the store; stays null until a non-null identifier first appears
     * after an action.
     */
    private var job: Job? = null

    override fun invoke(
        action: EnrollmentDetailsAction,
        store: Store<EnrollmentDetailsState>,
        next: (EnrollmentDetailsAction) -> Unit
    ) {
        val prev = store.state.enrollmentIdentifier
        next(action)
        val updatedState = store.state.enrollmentIdentifier
        val identifierHasChanged = prev != updatedState
        // Restart the observation whenever the enrollment identifier changes
        if (updatedState != null && identifierHasChanged) {
            job?.cancel()
            job = scope.launch {
                useCase.observeEnrollmentStatus(updatedState).collect(ListCollector(store))
            }
        }
    }

}
