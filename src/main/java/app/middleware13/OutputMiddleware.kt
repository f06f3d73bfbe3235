/*
 * Forwards every action, then publishes each ScreenStateEvent to the shared flow.
 */
package app.middleware13

import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.enrollment.list.ScreenStateEvent
import app.store3.ApiFields
import kotlinx.coroutines.flow.MutableSharedFlow

class OutputMiddleware(
	private val outputData: MutableSharedFlow<ScreenStateEvent>,
) : Middleware<Action> {

	override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
		next(action)
		// tryEmit never suspends, and the event is dropped if the flow cannot take it without
		// suspending.
		when (action) {
			is ScreenStateEvent ->
				outputData.tryEmit(action)
			else -> {
				// do nothing
			}
		}
	}

}
