/*
 * Loads the next page of journeys on SearchRequested, using the cursor kept in state. After the
 * action passes down the chain, a changed cursor with an existing job emits FetchResult.Cleared
 * and cancels that job. A request needs an organization id, a non-blank cursor, neither loading
 * state Pending, and more items available. The CursorState result is mapped to a FetchResult and
 * dispatched.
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
import enrollment2.FetchResult
import enrollment2.JourneyEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class QueryMiddleware(
    private val scope: CoroutineScope,
    private val useCase: JourneysRepository,
    ) : Middleware<Action> {

    private var job: Job? = null

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: (Action) -> Unit) {
        val beforeCursor = (store.currentState as EnrollmentListState).cursor
        next(action)
        val afterCursor = (store.currentState as EnrollmentListState).cursor

        // job is never reset to null, so after the first request any later cursor change emits
        // Cleared.
        if (beforeCursor != afterCursor && job != null) {
            next(FetchResult.Cleared)
            job?.cancel()
        }
        // State is re-read after the possible Cleared so the checks below see its effect.
        val currentState = (store.currentState as EnrollmentListState).run {
            this@run
        }
        val owner = (currentState.ownerState as? AuthState.Authenticated)?.owner
        val journeyCursor = afterCursor
        val requestContext = owner?.organizationInfo?.id
            ?.let(::RequestContext)
        // Example: org id present, cursor "abc", no Pending state, hasMore true and
        // SearchRequested gives a request; a cursor of " " fails isNotBlank.
        val shouldDispatchRequest = requestContext != null &&
                journeyCursor != null && journeyCursor.isNotBlank() &&
                (currentState.moreLoadingState !is ChannelMode.Pending) &&
                (currentState.initialLoadingState !is ChannelMode.Pending) &&
                (currentState.hasMoreEnrollmentListItem) &&
                (action is JourneyEvent.SearchRequested)

        if (shouldDispatchRequest) {
            job?.cancel()
            next(FetchResult.Loading)
            job = scope.launch {
                val result = useCase.fetchJourneyList(requestContext, cursor = requireNotNull(journeyCursor))
                val event = when (result) {
                    is CursorState.Error -> FetchResult.Failed(result.error.toLanguage())
                    is CursorState.Success -> FetchResult.OnSucceed(hasMore = result.hasMore, result.cursor)
                    // Idle keeps the cursor that was requested and reports that no more pages
                    // follow.
                    CursorState.Idle -> FetchResult.OnSucceed(hasMore = false, journeyCursor)
                }
                store.dispatch(event)
            }
        }
    }
}
