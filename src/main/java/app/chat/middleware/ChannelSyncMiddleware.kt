/*
 * Starts a one-shot enrollment fetch when, after the reducer runs, an authenticated organization
 * and an enrollment identifier are both present and something calls for a reload. Each invoke
 * snapshots state before and after passing the action down the chain and compares the owner and
 * the identifier. When a reload is due, it cancels the previous fetch, marks the sync as started
 * and launches the repository call. The outcome of that call is dispatched back to the store. Only
 * one fetch job is tracked at a time.
 */
package app.chat.middleware

import app.auth.AuthState
import app.core.fn.Middleware
import app.core.fn.Next
import app.enrollment.details.EnrollmentDetailsAction
import app.enrollment.details.EnrollmentDetailsActions
import app.enrollment.details.EnrollmentDetailsState
import app.enrollment.details.EnrollmentLoadFailed
import app.enrollment.details.EnrollmentSyncStarted
import app.enrollment.details.ErrorCleared
import app.error.RequestContext
import app.helpers.toLanguage
import app.journeys.data.ActionResult
import app.journeys.data.JourneysRepository
import app.store3.SimpleLoadingState
import app.store3.Store
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ChannelSyncMiddleware(
    private val scope: CoroutineScope,
    private val useCase: JourneysRepository,
) : Middleware {
    private var syncJob: Job? = null

    override fun invoke(action: EnrollmentDetailsAction, store: Store, next: Next) {
        val oldState = store.state as EnrollmentDetailsState
        val oldOwner = (oldState.authState as? AuthState.Authenticated)?.owner
        val oldSelector = oldState.enrollmentIdentifier

        // The action reaches the reducer first, so the comparisons below see what it changed.
        next(action)

        val newState = store.state as EnrollmentDetailsState
        val newOwner = (newState.authState as? AuthState.Authenticated)?.owner
        val newSelector = newState.enrollmentIdentifier
        val authChanged = oldOwner != newOwner
        val contentChanged = oldSelector != newSelector
        val requestSynced = action is EnrollmentDetailsActions.EnrollmentRequested ||
            action is EnrollmentDetailsActions.EnrollmentRetried

        // A NextItemsRequested action that arrives while the initial info load is in error also
        // retriggers the fetch.
        val isError = action is EnrollmentDetailsActions.NextItemsRequested &&
            newState.initialInfoLoadingState is SimpleLoadingState.Error

        val orgId = newOwner?.organizationInfo?.id
        // Both values must be present: a signed-out owner gives a null organization and skips the
        // fetch, even for EnrollmentRequested.
        val organization = orgId?.let(::RequestContext)
        if (organization != null && newSelector != null) {
            if (authChanged || requestSynced || isError || contentChanged) {
                syncJob?.cancel()
                next(EnrollmentSyncStarted)

                syncJob = scope.launch {
                    val finalAction = when (val result = useCase.fetchEnrollment(organization, newSelector)) {
                        ActionResult.Loading -> ErrorCleared
                        is ActionResult.Error -> EnrollmentLoadFailed(result.error.toLanguage())
                        is ActionResult.Success -> ErrorCleared
                    }
                    store.dispatch(finalAction)
                }
            }
        }
    }
}
