/*
 * Forwards every action first and then, on Initialize, dispatches a shared clear action, so the
 * clear follows the initializing action through the chain.
 */
package middleware3

import app.event2.ClearAction
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.store3.ApiFields
import feedback.Intent2
import feedback.MenuAction

class NavigationMiddleware : Middleware<Intent2> {

	fun process(action: Intent2, store: ApiFields<Intent2, *>, next: Next<Action>) {
		next(action)

		if (action is MenuAction.Initialize) {
			store.dispatchShared(ClearAction.INSTANCE)
		}
	}

	override fun invoke(action: Intent2, store: ApiFields<Intent2, *>, next: Next<Action>) = process(action, store, next)
}
