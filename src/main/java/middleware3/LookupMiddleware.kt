/*
 * Runs a search for the state's cursor after the reducer has handled each action. The search
 * starts only when a retry, or a cancel after a failed load-more, arrives while nothing is
 * loading. Reading the cursor before and after next shows whether this action changed it, and a
 * change stops any search in flight. One job field holds the running search, so a new one replaces
 * the old.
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
import feedback.ListResult
import feedback.MenuAction
import feedback.SavedItemState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import saveditem.SavedItemRepository
import sync.result.FetchResult

class LookupMiddleware(
	private val scope: CoroutineScope,
	private val useCase: SavedItemRepository
) : Middleware<Intent2> {

	private var job: Job? = null

	fun process(action: Intent2, store: ApiFields<Intent2, *>, next: Next<Action>) {
		val q1 = (store.currentState as SavedItemState).cursor

		next(action)

		val q2 = (store.currentState as SavedItemState).cursor
		// Base query has changed, stop any search
		if (q1 != q2) {
			// Start is sent only when a job exists, even if that job has already completed.
			if (job != null) {
				next(ListResult.Start)
				job?.cancel()
			}
		}

		val moreLoadingState = (store.currentState as SavedItemState).moreLoadingState
		val initialLoadingState = (store.currentState as SavedItemState).initialLoadingState

		val valid = !q2.isNullOrBlank()
		val loadingInitial = initialLoadingState is SimpleLoadingState.Loading
		val loadingMore = moreLoadingState is SimpleLoadingState.Loading
		val retry = action is MenuAction.Retry && valid
		// Cancel triggers a search only when the load-more state is Error, for example after a
		// failed next-page fetch.
		val cancel = action is MenuAction.Cancel && moreLoadingState is SimpleLoadingState.Error && valid

		// Not valid or already loading
		if (!valid || loadingInitial || loadingMore) return

		// Neither retrying nor canceling
		if (!(retry || cancel)) return

		job?.cancel()
		next(ListResult.Stop)
		job = scope.launch {
			// q2 was checked as non-blank above, so this throw is not expected to fire.
			val query = q2 ?: throw IllegalArgumentException("Required value was null.")
			val result = useCase.search(query)
			val action = when  (result) {
				is FetchResult.Error -> ListResult.OnFailed(result.error)
				// An empty fetch is reported as a failure rather than as an empty success.
				FetchResult.FetchEmpty -> ListResult.OnFailed(ErrorMessage.fromText("No owner available"))
				is FetchResult.Success -> ListResult.OnSucceed(result.items.filterIsInstance<ResourceItem>(), result.cursor)
			}
			store.dispatch(action)
		}
	}

	override fun invoke(action: Intent2, store: ApiFields<Intent2, *>, next: Next<Action>) = process(action, store, next)

}
