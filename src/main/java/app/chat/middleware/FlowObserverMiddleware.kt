/*
 * Keeps a live subscription to the enrollment selected in state and dispatches each emitted
 * Enrollment to the store as EnrollmentReceived. After the action passes down the chain, a switch
 * to a different non-null identifier cancels the previous collection and starts a new one. A
 * switch to null leaves the current collection running.
 */
package app.chat.middleware

import app.core.fn.Middleware
import app.core.fn.Next
import app.enrollment.details.EnrollmentDetailsAction
import app.enrollment.details.EnrollmentDetailsState
import app.enrollment.details.EnrollmentReceived
import app.journey.Enrollment
import app.journeys.data.JourneysRepository
import app.store3.Store
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class FlowObserverMiddleware(
    private val scope: CoroutineScope,
    private val useCase: JourneysRepository,
) : Middleware {
    private var observeJob: Job? = null

    override fun invoke(action: EnrollmentDetailsAction, store: Store, next: Next) {
        val oldState = store.state as EnrollmentDetailsState
        val oldSelector = oldState.enrollmentIdentifier

        next(action)

        val newState = store.state as EnrollmentDetailsState
        val newSelector = newState.enrollmentIdentifier

        if (newSelector != null && oldSelector != newSelector) {
            observeJob?.cancel()

            observeJob = scope.launch {
                useCase.observeEnrollment(newSelector)
                    .collect(ActionCollector(store))
            }
        }
    }

    /**
     * Bridges the flow to the store: every collected value becomes one dispatch, in emission
     * order.
     */
    private class ActionCollector(
        private val store: Store
    ) : FlowCollector<Enrollment> {
        override suspend fun emit(value: Enrollment) {
            store.dispatch(EnrollmentReceived(value))
        }
    }
}
