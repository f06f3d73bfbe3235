package middleware3

import app.event2.ClearAction
import app.store3.Store
import feedback.Intent
import feedback.MenuAction

class NavigationMiddleware : (Intent, Store, (Any?) -> Unit) -> Unit {

	fun process(action: Intent, store: Store, next: (Any?) -> Unit) {
		// The action reaches the rest of the chain before the clear event is sent.
		next(action)

		if (action is MenuAction.Initialize) {
			store.sendEvent(ClearAction)
		}
	}

	override fun invoke(action: Intent, store: Store, next: (Any?) -> Unit) = process(action, store, next)
}
