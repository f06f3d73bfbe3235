/*
 * Intercepts delete-item requests and runs the delete on the given coroutine scope, reporting its
 * progress back to the store as status actions. Every other action goes to next unchanged, but the
 * intercepted request itself is never forwarded. One job field holds the running delete, so each
 * new request replaces the previous one.
 */
package middleware3

import app.helpers.logLoading
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.store3.ApiFields
import feedback.Intent2
import feedback.MenuAction
import feedback.Status2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import saveditem.SavedItemRepository
import sync.result.LoadState

class LoadPageMiddleware(
	private val scope: CoroutineScope,
	private val useCase: SavedItemRepository
) : Middleware<Intent2> {

	private var job: Job? = null

	fun process(action: Intent2, store: ApiFields<Intent2, *>, next: Next<Action>) {
		if (action is MenuAction.RequestDeleteItem) {
			loadPage(store, action.resourceId)
		} else {
			next(action)
		}
	}

	private fun loadPage(store: ApiFields<Intent2, *>, query: String) {
		// Cancelling the earlier job lets a later request supersede it; the earlier delete may
		// then never dispatch its outcome.
		job?.cancel()
		job = scope.launch {
			store.dispatch(Status2.OnStarted(query))

			val result = useCase.deleteItem(query)
			// A loading result is only logged, while the end and error results dispatch success or
			// failure tagged with the same resource id.
			when (result) {
				is LoadState.LoadStateLoading -> logLoading()
				is LoadState.LoadStateEnd -> store.dispatch(Status2.OnSucceed(query))
				is LoadState.Error -> store.dispatch(Status2.OnFailed(query, result.error))
			}
		}
	}

	override fun invoke(action: Intent2, store: ApiFields<Intent2, *>, next: Next<Action>) = process(action, store, next)

}
