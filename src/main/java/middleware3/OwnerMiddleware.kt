package middleware3

import app.store3.SimpleLoadingState
import app.store3.Store
import app.util3.ErrorMessage
import feedback.Intent
import feedback.MenuAction
import feedback.ResultList
import feedback.SavedItemState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import saveditem.SavedItemRepository
import sync.result.FetchResult

class OwnerMiddleware(
	private val scope: CoroutineScope,
	private val useCase: SavedItemRepository
) : (Intent, Store, (Any?) -> Unit) -> Unit {

	private var job: Job? = null

	fun process(action: Intent, store: Store, next: (Any?) -> Unit) {
		// The action is forwarded first so the state read for retry reflects it.
		next(action)

		val initialize = action is MenuAction.Initialize
		val refresh = action is MenuAction.Load
		// A save only triggers a reload when the initial load last failed.
		val retry = action is MenuAction.Save && (store.state as SavedItemState).initialLoadingState is SimpleLoadingState.Error

		// Refresh
		if (initialize || refresh || retry) {
			job?.cancel()
			// Close goes through next, not dispatch, so it never re-enters this middleware.
			next(ResultList.Close)
			job = scope.launch {
				val result = useCase.loadAll()
				val action = when  (result) {
					is FetchResult.Error -> ResultList.Failed(result.error)
					// An empty result is reported as a failure, not as an empty list.
					FetchResult.Empty -> ResultList.Failed(ErrorMessage.fromText("No owner available"))
					is FetchResult.Success -> ResultList.Succeeded(result.items, result.cursor)
				}
				store.dispatch(action)
			}
		}
	}

	override fun invoke(action: Intent, store: Store, next: (Any?) -> Unit) = process(action, store, next)

}
