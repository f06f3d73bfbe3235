/*
 * Starts a journeys fetch when the session or owner changes. It reads the authenticated owner
 * before and after passing the action down the chain. It fetches when the owner differs, when
 * OwnerChanged arrives, or when RetryLoad comes while initial loading is Loading, but only if an
 * organization id exists. A fetch cancels the earlier job, emits LoadResult.Loading, and
 * dispatches the mapped CursorState back to the store.
 */
package reaction.middleware

import app.core.fn.Middleware
import app.store3.ApiFields
import app.auth.AuthState
import app.error.RequestContext
import app.helpers.toLanguage
import app.journeys.data.CursorState
import app.journeys.data.JourneysRepository
import app.store3.ChannelMode
import app.store3.Store
import enrollment2.Action
import enrollment2.EnrollmentListState
import enrollment2.JourneyEvent
import enrollment2.LoadResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class FetchReactionMiddleware(
    private val scope: CoroutineScope,
    private val useCase: JourneysRepository,
) : Middleware<Action> {

    private var job: Job? = null

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: (Action) -> Unit) {
        // Read before next so the comparison can see what the reducer changed; the store state is
        // cast to EnrollmentListState.
        val before = ((store.currentState as EnrollmentListState).ownerState as? AuthState.Authenticated)
            ?.owner

        next(action)
        val after = ((store.currentState as EnrollmentListState).ownerState as? AuthState.Authenticated)
            ?.owner

        // An unauthenticated state gives null, so logging in or out counts as a change; logging
        // out yields no request context and so no fetch.
        val sessionChanged = before != after
        val ownerChanged = action is JourneyEvent.OwnerChanged
        val retryRequested =
            action is JourneyEvent.RetryLoad &&
                    (store.currentState as EnrollmentListState).initialLoadingState is ChannelMode.Loading

        val requestContext = after?.organizationInfo?.id
            ?.let(::RequestContext)

        // Fetches, when an organization id is present, on a session change, on an owner change, or
        // on retry while initial loading is Loading.
        val shouldFetch =
            requestContext != null && (sessionChanged ||
                    ownerChanged ||
                    retryRequested)

        if (!shouldFetch) return

        // Only the newest coroutine is kept in job.
        job?.cancel()

        // Sent through next, not store.dispatch, so it does not run through this invoke again.
        next(LoadResult.Loading)

        job = scope.launch {
            // Only reached with an organization id, since shouldFetch requires one.
            val result = useCase.fetchJourneys(requireNotNull(requestContext))

            val event = when (result) {
                is CursorState.Error ->
                    LoadResult.Failed(result.error.toLanguage())

                is CursorState.Success ->
                    LoadResult.OnSucceed(result.hasMore, result.cursor)

                // Idle is reported as success with no further pages and no cursor.
                CursorState.Idle ->
                    LoadResult.OnSucceed(false, null)
            }

            // This dispatch runs through the whole chain again, including this middleware.
            store.dispatch(event)
        }
    }
}
