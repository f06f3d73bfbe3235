/*
 * Keeps one coroutine collecting the repository's history stream, dispatching each emitted value
 * to the store as an ItemsUpdatedEvent after every action is forwarded.
 */
package app.middleware13

import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.enrollment.list.ItemsUpdatedEvent
import app.journeys.data.JourneysRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.store3.ApiFields

class FlowCollectingMiddleware(
	private val scope: CoroutineScope,
	private val useCase: JourneysRepository,
) : Middleware<Action> {

	private var job: Job? = null

	override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
		next(action)
		// True for a job that is missing, finished or cancelled, so collection restarts only once
		// the previous one has ended.
		if (job?.isActive != true) {
			job?.cancel()
			job = scope.launch {
				useCase
					.observeHistory()
					.collect {
						store.dispatch(ItemsUpdatedEvent(it))
					}
			}
		}
	}
}
