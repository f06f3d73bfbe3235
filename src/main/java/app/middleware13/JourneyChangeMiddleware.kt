/*
 * Compares the journey cursor in the list state before and after an action reaches the reducer.
 * When the cursor changed and a job reference exists, it dispatches LoadResult2.OnCanceled and
 * cancels that job. It then reads the authenticated owner's organization and the journey paging
 * flags from the new state.
 */
package app.middleware13

import app.auth.AuthState
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.enrollment.list.EnrollmentListState
import app.enrollment.list.LoadResult2
import app.journeys.data.JourneysRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import app.store3.SimpleLoadingState
import app.store3.ApiFields
import app.error.RequestContext

class JourneyChangeMiddleware(
	private val scope: CoroutineScope,
	private val useCase: JourneysRepository,
) : Middleware<Action> {

	private var job: Job? = null

	override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
		// The cursor has to be read before next(action), because afterwards currentState already
		// reflects the reduced action.
		val cursor = (store.currentState as EnrollmentListState).journeyCursor
		next(action)
		val newState = store.currentState as EnrollmentListState
		val newCursor = newState.journeyCursor
		// Cancel the running request when the cursor changed
		if (cursor != newCursor && job != null) {
			store.dispatch(LoadResult2.OnCanceled)
			job?.cancel()
		}
		// Stops here when the user is not authenticated or has no organization id.
		val owner = (newState.owner as? AuthState.Authenticated)?.owner ?: return
		val organizationId = owner.organizationInfo?.id ?: return

		val requestContext = RequestContext(organizationId = organizationId)

		val journeyMoreLoadingState = newState.journeyMoreLoadingState
		val journeyInitialLoadingState = newState.journeyInitialLoadingState
		val hasMore = newState.journeyHasMore
		val initialLoaded = journeyInitialLoadingState is SimpleLoadingState.Idle
		val moreLoaded = journeyMoreLoadingState is SimpleLoadingState.Idle
	}

}
