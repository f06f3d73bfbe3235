/*
 * Loads the first page of enrollment items when the organization and the enrollment identifier are
 * both known and a reload is warranted. State is compared before and after the action passes down
 * the chain. Any one of these triggers the load: an owner change, an identifier change, an
 * explicit request or retry, or NextItemsRequested while the initial resources load is in error.
 * The previous job is cancelled and ItemsLoading goes down the chain; the fetched CursorState is
 * later dispatched as an items action.
 */
package app.chat.middleware

import app.auth.AuthState
import app.core.fn.Middleware
import app.core.fn.Next
import app.enrollment.details.EnrollmentDetailsAction
import app.enrollment.details.EnrollmentDetailsActions
import app.enrollment.details.EnrollmentDetailsState
import app.enrollment.details.EnrollmentItemsAction
import app.error.RequestContext
import app.helpers.toLanguage
import app.journeys.data.CursorState
import app.journeys.data.JourneysRepository
import app.store3.SimpleLoadingState
import app.store3.Store
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class StatusSyncMiddleware(
    private val scope: CoroutineScope,
    private val useCase: JourneysRepository,
) : Middleware {
    private var syncJob: Job? = null

    override fun invoke(action: EnrollmentDetailsAction, store: Store, next: Next) {
        val oldState = store.state as EnrollmentDetailsState
        val oldOwner = (oldState.authState as? AuthState.Authenticated)?.owner
        val oldSelector = oldState.enrollmentIdentifier

        // Forwarded first so the post-action state reflects the reducer's changes.
        next(action)

        val newState = store.state as EnrollmentDetailsState
        val newOwner = (newState.authState as? AuthState.Authenticated)?.owner
        val newSelector = newState.enrollmentIdentifier
        val authChanged = oldOwner != newOwner
        val contentChanged = oldSelector != newSelector
        val requestSynced = action is EnrollmentDetailsActions.EnrollmentRequested ||
            action is EnrollmentDetailsActions.EnrollmentRetried

        val isError = action is EnrollmentDetailsActions.NextItemsRequested &&
            newState.initialResourcesLoadingState is SimpleLoadingState.Error

        val orgId = newOwner?.organizationInfo?.id
        val organization = orgId?.let(::RequestContext)
        if (organization != null && newSelector != null) {
            if (authChanged || requestSynced || isError || contentChanged) {
                syncJob?.cancel()
                // Marks loading through next before launching, so the loading state comes before
                // the result that is dispatched later.
                next(EnrollmentItemsAction.ItemsLoading)

                syncJob = scope.launch {
                    val finalAction = when (val result = useCase.fetchEnrollmentItems(organization, newSelector)) {
                        is CursorState.Error -> EnrollmentItemsAction.ItemsError(result.error.toLanguage())
                        is CursorState.Success -> EnrollmentItemsAction.ItemsLoaded(result.cursor, result.hasMore)
                        // Idle is reported as loaded with no cursor and no more pages, so loading
                        // ends even without data.
                        CursorState.Idle -> EnrollmentItemsAction.ItemsLoaded(null, false)
                    }
                    store.dispatch(finalAction)
                }
            }
        }
    }
}
