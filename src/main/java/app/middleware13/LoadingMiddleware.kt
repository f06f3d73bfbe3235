/*
 * Starts a fetch of assigned enrollments when a RequestOpenMenuFilter action has been reduced and
 * the user belongs to an organization. It dispatches LoadEvent.OnStarted, runs the repository call
 * in a coroutine, and maps the paging result to an OnFailed or OnSucceed event that is dispatched
 * back to the store.
 */
package app.middleware13

import app.auth.AuthState
import app.journey.EnrollmentSource
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.enrollment.list.EnrollmentListState
import app.enrollment.list.LoadEvent
import app.enrollment.list.SearchEvent2
import app.helpers.toLanguage
import app.journeys.data.JourneysRepository
import app.journeys.data.PagingState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.store3.ApiFields
import app.error.RequestContext

class LoadingMiddleware(
	private val scope: CoroutineScope,
	private val useCase: JourneysRepository,
) : Middleware<Action> {

	private var job: Job? = null

	override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
		next(action)
		// State is read after next(action), so the owner check sees the reduced state.
		val state = store.currentState as EnrollmentListState
		val owner = (state.owner as? AuthState.Authenticated)?.owner ?: return
		val organizationId = owner.organizationInfo?.id ?: return
		val requestContext = RequestContext(organizationId = organizationId)
		val shouldRequest =
			action is SearchEvent2.RequestOpenMenuFilter
		if (!shouldRequest) {
			return
		}
		// Cancels any earlier fetch before starting a new one, so this middleware keeps at most
		// one job.
		job?.cancel()
		store.dispatch(LoadEvent.OnStarted)

		job = scope.launch {
			val result = useCase.fetchRecord(requestContext = requestContext, source = EnrollmentSource.ASSIGNED)
			val newEvent: LoadEvent = when (result) {
				is PagingState.Error -> {
					LoadEvent.OnFailed(error = result.error.toLanguage())
				}
				// An empty page is reported as a success with no more pages and no cursor.
				PagingState.Empty -> {
					LoadEvent.OnSucceed(hasMore = false, cursor = null)
				}
				is PagingState.Success -> {
					LoadEvent.OnSucceed(hasMore = result.hasMore, cursor = result.cursor)
				}
			}
			store.dispatch(newEvent)
		}
	}

}
