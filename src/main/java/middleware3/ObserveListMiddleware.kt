package middleware3

import app.auth.AuthState
import app.store3.Store
import feedback.Intent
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
) : (Intent, Store, (Any?) -> Unit) -> Unit {

	private var job: Job? = null

	fun process(action: Intent, store: Store, next: (Any?) -> Unit) {
		// The owner is read before and after next; only a change to a new authenticated owner
		// restarts collection.
		val prevOwner = ((store.state as SavedItemState).owner as? AuthState.Authenticated)?.owner

		next(action)

		val currentOwner = ((store.state as SavedItemState).owner as? AuthState.Authenticated)?.owner
		val changed = prevOwner != currentOwner
		
		// Losing authentication does not cancel the running collection.
		if (currentOwner != null && changed) {
			job?.cancel()
			// Collection runs until cancelled, dispatching every emission of items to the store.
			job = scope.launch { useCase.items.collect(ListCollector(store)) }
		}
	}

	private class ListCollector(
		private val store: Store
	) : FlowCollector<List<Any>?> {

		override suspend fun emit(value: List<Any>?) = emitList(value)

		private fun emitList(list: List<Any>?) {
			// A null emission is dispatched as an empty list.
			store.dispatch(ItemsLoaded(list ?: emptyList()))
		}

	}

	override fun invoke(action: Intent, store: Store, next: (Any?) -> Unit) = process(action, store, next)

}
