package middleware3

import app.helpers.clearError
import app.store3.Store
import feedback.Intent
import feedback.MenuAction
import feedback.Status
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import saveditem.SavedItemRepository
import sync.result.LoadState

class LoadPageMiddleware(
	private val scope: CoroutineScope,
	private val useCase: SavedItemRepository
) : (Intent, Store, (Any?) -> Unit) -> Unit {

	private var job: Job? = null

	fun process(action: Intent, store: Store, next: (Any?) -> Unit) {
		// This action is consumed here and never forwarded to next.
		if (action is MenuAction.RequestDeleteItem) {
			loadPage(store, action.resourceId)
		} else {
			next(action)
		}
	}

	private fun loadPage(store: Store, query: String) {
		// Only one delete runs at a time: a new request cancels the previous one before its result
		// is dispatched.
		job?.cancel()
		job = scope.launch {
			// Started is dispatched inside the coroutine, so it reaches the store after this
			// method has returned.
			store.dispatch(Status.Started(query))

			val result = useCase.deleteItem(query)
			when (result) {
				is LoadState.Loading -> clearError()
				is LoadState.End -> store.dispatch(Status.Succeeded(query))
				is LoadState.Error -> store.dispatch(Status.Failed(query, result.error))
			}
		}
	}

	override fun invoke(action: Intent, store: Store, next: (Any?) -> Unit) = process(action, store, next)

}
