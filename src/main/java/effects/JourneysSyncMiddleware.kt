package effects

import app.auth.AuthState
import app.core.fn.Middleware
import app.core.fn.Next
import app.error.RequestContext
import app.journeys.data.JourneysRepository
import app.store3.Action
import app.store3.ApiFields
import enrollment.AcknowledgmentAction
import enrollment.EnrollmentItemDetailsEvent
import enrollment.EnrollmentItemDetailsState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

private val ApiFields<*, *>.state get() = currentState as EnrollmentItemDetailsState

/**
 * Keeps the item's journey in step: once an acknowledgment went through (its request ends in
 * Completed), the enrollment that holds the item is fetched again, so the journey kept on the
 * device shows the new progress. A failed fetch leaves the stored journey as it was.
 */
internal class JourneysSyncMiddleware(
    private val scope: CoroutineScope,
    private val useCase: JourneysRepository,
) : Middleware<EnrollmentItemDetailsEvent> {
    private var activeJob: Job? = null

    override fun invoke(
        action: EnrollmentItemDetailsEvent,
        store: ApiFields<EnrollmentItemDetailsEvent, *>,
        next: Next<Action>,
    ) {
        next(action)

        val owner = (store.state.ownerState as? AuthState.Authenticated)?.owner ?: return
        val identifier = store.state.enrollmentIdentifier ?: return

        if (action is AcknowledgmentAction.Completed) {
            activeJob?.cancel()
            activeJob = scope.launch {
                useCase.fetchEnrollment(RequestContext(owner.organizationInfo.id), identifier)
            }
        }
    }
}
