/*
 * Watches the authenticated owner in the store, and whenever an action changes it to a non-null
 * owner, restarts collection of the repository's item flow. Each emitted list is dispatched as
 * ItemsLoaded. The owner is read before and after next, so the comparison reflects only this
 * action's effect.
 */
package middleware3

import app.auth.AuthState
import app.resource.ResourceItem
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.store3.ApiFields
import feedback.Intent2
import feedback.ItemsLoaded
import feedback.SavedItemState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import saveditem.SavedItemRepository

class ObserveListMiddleware(
	private val scope: CoroutineScope,
	private val useCase: SavedItemRepository
) : Middleware<Intent2> {

	private var job: Job? = null

	fun process(action: Intent2, store: ApiFields<Intent2, *>, next: Next<Action>) {
		// A state that is not Authenticated yields a null owner, so leaving that state counts as a
		// change but starts no new collection.
		val prevOwner = ((store.currentState as SavedItemState).ownerState as? AuthState.Authenticated)?.owner

		next(action)

		val currentOwner = ((store.currentState as SavedItemState).ownerState as? AuthState.Authenticated)?.owner
		val changed = prevOwner != currentOwner
		
		if (currentOwner != null && changed) {
			job?.cancel()
			// The collection runs until cancelled here by the next owner change, since the job is
			// only replaced on that path.
			job = scope.launch { useCase.items.collect(ListCollector(store)) }
		}
	}

	private class ListCollector(
		private val store: ApiFields<Intent2, *>
	) : FlowCollector<List<ResourceItem>?> {

		override suspend fun emit(value: List<ResourceItem>?) = emitList(value)

		private fun emitList(list: List<ResourceItem>?) {
			// A null emission becomes an empty list, so the store always receives a list.
			store.dispatch(ItemsLoaded(list ?: emptyList()))
		}

	}

	override fun invoke(action: Intent2, store: ApiFields<Intent2, *>, next: Next<Action>) = process(action, store, next)

}
