package middleware3

import app.store3.SimpleLoadingState
import app.store3.Store
import app.util3.ErrorMessage
import feedback.Intent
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
) : (Intent, Store, (Any?) -> Unit) -> Unit {

	private var job: Job? = null

	fun process(action: Intent, store: Store, next: (Any?) -> Unit) {
		// The cursor is captured before and after next to detect whether this action changed it.
		val q1 = (store.state as SavedItemState).cursor

		next(action)

		val q2 = (store.state as SavedItemState).cursor
		// Base query has changed, stop any search
		if (q1 != q2) {
			// Start is sent only when a search job has ever been started here.
			if (job != null) {
				next(ListResult.Start)
				job?.cancel()
			}
		}

		val moreLoadingState = (store.state as SavedItemState).moreLoadingState
		val initialLoadingState = (store.state as SavedItemState).initialLoadingState

		val valid = !q2.isNullOrBlank()
		val loadingInitial = initialLoadingState is SimpleLoadingState.Loading
		val loadingMore = moreLoadingState is SimpleLoadingState.Loading
		val retry = action is MenuAction.Retry && valid
		val cancel = action is MenuAction.Cancel && moreLoadingState is SimpleLoadingState.Error && valid

		// Not valid or already loading
		if (!valid || loadingInitial || loadingMore) return

		// Neither retrying nor canceling
		if (!(retry || cancel)) return

		job?.cancel()
		// Stop goes through next, so this middleware does not see it again.
		next(ListResult.Stop)
		job = scope.launch {
			// Cannot be null here because valid was checked, but the coroutine needs a non-null
			// value.
			val query = q2 ?: throw IllegalArgumentException("Required value was null.")
			val result = useCase.search(query)
			val action = when  (result) {
				is FetchResult.Error -> ListResult.Failed(result.error)
				FetchResult.Empty -> ListResult.Failed(ErrorMessage.fromText("No owner available"))
				is FetchResult.Success -> ListResult.Succeeded(result.items, result.cursor)
			}
			store.dispatch(action)
		}
	}

	override fun invoke(action: Intent, store: Store, next: (Any?) -> Unit) = process(action, store, next)

}
