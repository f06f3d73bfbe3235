/*
 * Fetches further enrollment items for the current non-blank cursor text, and abandons an
 * in-flight fetch when that cursor changes. After the action goes down the chain, a changed cursor
 * resets the resources state and cancels the tracked job. Then an ItemsRequested, or an
 * ItemsRetried after a failed more-load, starts a new fetch, provided no load is already running.
 * The result is dispatched to the store once the repository returns.
 */
package app.chat.middleware

import app.auth.AuthState
import app.core.fn.Middleware
import app.core.fn.Next
import app.enrollment.details.EnrollmentDetailsAction
import app.enrollment.details.EnrollmentDetailsActions
import app.enrollment.details.EnrollmentDetailsState
import app.enrollment.details.ResourcesAction
import app.error.RequestContext
import app.helpers.toLanguage
import app.journeys.data.CursorState
import app.journeys.data.JourneysRepository
import app.store3.SimpleLoadingState
import app.store3.Store
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class TextChangeMiddleware(
    private val scope: CoroutineScope,
    private val useCase: JourneysRepository,
) : Middleware {
    private var saveJob: Job? = null

    override fun invoke(action: EnrollmentDetailsAction, store: Store, next: Next) {
        val oldState = store.state as EnrollmentDetailsState
        val oldText = oldState.cursor

        next(action)

        val newState = store.state as EnrollmentDetailsState
        val newText = newState.cursor

        // A changed cursor invalidates the running request.
        if (oldText != newText) {
            // saveJob is never cleared after it finishes. Once any fetch has been launched, every
            // later cursor change sends Reset, even when no request is running.
            val job = saveJob
            if (job != null) {
                next(ResourcesAction.Reset)
                job.cancel()
            }
        }

        val selector = newState.enrollmentIdentifier
        val orgId = (newState.authState as? AuthState.Authenticated)?.owner?.organizationInfo?.id
        val organization = orgId?.let(::RequestContext)
        val initialLoading = newState.initialResourcesLoadingState is SimpleLoadingState.Loading
        val moreLoading = newState.moreResourcesLoadingState is SimpleLoadingState.Loading
        // Example: a cursor of "   " becomes null here, so no fetch starts even on ItemsRequested.
        val text = newText?.takeIf { !it.isBlank() }

        val itemsRequested = action is EnrollmentDetailsActions.ItemsRequested
        val itemsRetry = action is EnrollmentDetailsActions.ItemsRetried &&
            newState.moreResourcesLoadingState is SimpleLoadingState.Error

        if (
            organization != null &&
            text != null &&
            selector != null &&
            initialLoading.not() &&
            moreLoading.not() &&
            (itemsRequested || itemsRetry)
        ) {
            saveJob?.cancel()
            next(ResourcesAction.ResourcesLoading)

            saveJob = scope.launch {
                val finalAction = when (val result = useCase.fetchMoreEnrollmentItems(organization, selector, text)) {
                    is CursorState.Error -> ResourcesAction.ResourcesError(result.error.toLanguage())
                    is CursorState.Success -> ResourcesAction.ResourcesLoaded(result.cursor, result.hasMore)
                    // Idle keeps the requested text as the cursor and reports no further pages.
                    CursorState.Idle -> ResourcesAction.ResourcesLoaded(cursor = text, hasMore = false)
                }

                store.dispatch(finalAction)
            }
        }
    }
}
