/*
 * Reloads the enrollment item through the repository in four cases: a change of signed-in owner, a
 * change of shown item, a refresh after a failed load, or a close with no consultation date. It
 * records owner, identifier and item id, passes the event on with next so reducers run, then
 * compares those values with the new state. A reload cancels the job held in activeJob, sends
 * Started and launches a fetch in scope. The fetch's result comes back as Completed or OnFailed,
 * so at most one fetch started here runs at a time.
 */
package app.store.effects2

import app.auth.AuthState
import app.core.fn.Middleware
import app.core.fn.Next
import app.error.RequestContext
import app.helpers.toLanguage
import app.journey.EnrollmentSource
import app.journeys.data.ActionResult
import app.journeys.data.JourneysRepository
import app.store3.SimpleLoadingState
import app.store3.Action
import app.store3.ApiFields
import enrollment.EnrollmentItemDetailsAction
import enrollment.EnrollmentItemDetailsEffect
import enrollment.EnrollmentItemDetailsEvent
import enrollment.EnrollmentItemDetailsState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Casts the store's state without a check, so this middleware only works on a store whose state is
 * EnrollmentItemDetailsState.
 */
private val ApiFields<*, *>.state get() = currentState as EnrollmentItemDetailsState

class ContentSyncMiddleware(
    private val scope: CoroutineScope,
    private val useCase: JourneysRepository,
) : Middleware<EnrollmentItemDetailsEvent> {
    private var activeJob: Job? = null

    override fun invoke(
        action: EnrollmentItemDetailsEvent,
        store: ApiFields<EnrollmentItemDetailsEvent, *>,
        next: Next<Action>,
    ) {
        // These values are read before next, so the checks below compare against the state as it
        // was before this event was reduced.
        val previousOwner = (store.state.ownerState as? AuthState.Authenticated)?.owner
        val previousIdentifier = store.state.enrollmentIdentifier
        val previousItemId = store.state.enrollmentItemId

        next(action)

        val currentIdentifier = store.state.enrollmentIdentifier
        val currentItemId = store.state.enrollmentItemId
        val currentOwner = (store.state.ownerState as? AuthState.Authenticated)?.owner

        val ownerChanged = previousOwner != currentOwner
        // A change to either the identifier or the item id is enough to reload.
        val identifierAndItemChanged = currentIdentifier != previousIdentifier || currentItemId != previousItemId
        val loadingError = store.state.initialEnrollmentItemDetailsLoadingState is SimpleLoadingState.Error
        // Both flags read the state after the reduction; when enrollmentItem is still null,
        // closeWithoutConsultation is true, so a Closed event then reloads as well.
        val closeWithoutConsultation = store.state.enrollmentItem?.consultationDate == null

        // With no authenticated owner or no organization id the method stops here, after the event
        // has already been passed on.
        val organizationId: RequestContext = currentOwner?.organizationInfo?.id?.let(::RequestContext) ?: return
        val identifier = currentIdentifier
        val itemId = currentItemId

        // Example: a Refreshed event while the initial load state is Error, with identifier and
        // item id set and nothing else changed, still triggers a reload.
        if (identifier != null && itemId != null && (
                ownerChanged ||
                    (action is EnrollmentItemDetailsAction.Refreshed && loadingError) ||
                    identifierAndItemChanged ||
                    (action is EnrollmentItemDetailsAction.Closed && closeWithoutConsultation)
                )
        ) {
            activeJob?.cancel()

            // Started goes straight to next rather than store.dispatch, so it skips the
            // middleware before this one; it is sent once per reload before the request runs.
            next(EnrollmentItemDetailsEffect.Started)

            activeJob = scope.launch {
                val effect =
                    when (
                        val result = useCase.fetchEnrollmentItem(organizationId, identifier, itemId, EnrollmentSource.MINE)
                    ) {
                        // Loading and Success both end as Completed, so only an Error result
                        // reaches the state as Failed.
                        ActionResult.Loading -> EnrollmentItemDetailsEffect.Completed
                        is ActionResult.Error -> EnrollmentItemDetailsEffect.OnFailed(result.error.toLanguage())
                        is ActionResult.Success -> EnrollmentItemDetailsEffect.Completed
                    }

                store.dispatch(effect)
            }
        }
    }
}
