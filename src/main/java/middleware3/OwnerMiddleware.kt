/*
 * Reloads the full saved-item list after Initialize, Load, or a Save that arrives while the
 * initial load is in error, and dispatches the outcome as a ResultList action. Each reload cancels
 * any previous job and sends Close down the chain before starting, so a single load job is held.
 */
package middleware3

import app.resource.ResourceItem
import app.store3.SimpleLoadingState
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.store3.ApiFields
import app.util3.ErrorMessage
import feedback.Intent2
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
) : Middleware<Intent2> {

	private var job: Job? = null

	fun process(action: Intent2, store: ApiFields<Intent2, *>, next: Next<Action>) {
		next(action)

		val initialize = action is MenuAction.Initialize
		val refresh = action is MenuAction.Load
		// The state is read after next, so this check sees the loading state as it stands after
		// this Save was handled.
		val retry = action is MenuAction.Save && (store.currentState as SavedItemState).initialLoadingState is SimpleLoadingState.Error

		// Refresh
		if (initialize || refresh || retry) {
			job?.cancel()
			next(ResultList.Close)
			job = scope.launch {
				val result = useCase.loadAll()
				val action = when  (result) {
					is FetchResult.Error -> ResultList.OnFailed(result.error)
					// An empty fetch counts as a failure, with the same message text as the search
					// path.
					FetchResult.FetchEmpty -> ResultList.OnFailed(ErrorMessage.fromText("No owner available"))
					is FetchResult.Success -> ResultList.OnSucceed(result.items.filterIsInstance<ResourceItem>(), result.cursor)
				}
				store.dispatch(action)
			}
		}
	}

	override fun invoke(action: Intent2, store: ApiFields<Intent2, *>, next: Next<Action>) = process(action, store, next)

}
