package app.middleware13

import enrollmentlist.Action
import enrollmentlist.ItemsUpdatedEvent
import app.journeys.data.JourneysRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.store3.Store

class FlowCollectingMiddleware(
	private val scope: CoroutineScope,
	private val useCase: JourneysRepository,
) : (Action, Store, (Action) -> Unit) -> Unit {

	private var job: Job? = null

	override fun invoke(action: Action, store: Store, next: (Action) -> Unit) {
		next(action)
		// Starts the history collection once and restarts it only when the previous job is no
		// longer active.
		if (job?.isActive != true) {
			job?.cancel()
			job = scope.launch {
				useCase
					.observeHistory()
					.collect {
						// Every emission from observeHistory is dispatched back into the store as
						// an items update.
						store.dispatch(ItemsUpdatedEvent(it))
					}
			}
		}
	}
}
