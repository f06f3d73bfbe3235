/*
 * Keeps one observation of the enrollment item running and feeds each emitted item into the store
 * as EnrollmentItemDetailsObservedAction. It compares owner, identifier and item id from before
 * and after next. On a change it cancels the collection held in activeJob and starts a new one in
 * scope.
 */
package app.store.effects2

import app.auth.AuthState
import app.core.fn.Middleware
import app.core.fn.Next
import app.journeys.data.JourneysRepository
import app.store3.Action
import app.store3.ApiFields
import enrollment.EnrollmentItemDetailsEvent
import enrollment.EnrollmentItemDetailsState
import enrollment.EnrollmentItemDetailsObservedAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

private val ApiFields<*, *>.state get() = currentState as EnrollmentItemDetailsState

class StreamingMiddleware(
    private val scope: CoroutineScope,
    private val useCase: JourneysRepository,
) : Middleware<EnrollmentItemDetailsEvent> {
    /**
     * Holds the running collection, which ends only when this job is cancelled or the flow
     * completes.
     */
    private var activeJob: Job? = null

    override fun invoke(
        action: EnrollmentItemDetailsEvent,
        store: ApiFields<EnrollmentItemDetailsEvent, *>,
        next: Next<Action>,
    ) {
        val owner = (store.state.ownerState as? AuthState.Authenticated)?.owner
        val previousIdentifier = store.state.enrollmentIdentifier
        val previousItemId = store.state.enrollmentItemId

        next(action)

        val currentOwner = (store.state.ownerState as? AuthState.Authenticated)?.owner
        val identifier = store.state.enrollmentIdentifier
        val itemId = store.state.enrollmentItemId

        val ownerChanged = owner != currentOwner
        val targetChanged = identifier != previousIdentifier || itemId != previousItemId

        // The stream restarts when the authenticated owner changes, for example on first
        // sign-in or a switch of account, or when the identifier or item changes.
        if (currentOwner != null && (ownerChanged || targetChanged) && identifier != null && itemId != null) {
            // A sign-out leaves currentOwner null, so it never starts a new stream; the owner only
            // gates the restart and is not passed to observeEnrollmentItem.
            activeJob?.cancel()
            activeJob = scope.launch {
                useCase
                    .observeEnrollmentItem(identifier, itemId)
                    .collect { enrollmentItem ->
                        store.dispatch(EnrollmentItemDetailsObservedAction(enrollmentItem))
                    }
            }
        }
    }
}
