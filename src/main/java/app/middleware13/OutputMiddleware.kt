package app.middleware13

import e81.b0
import enrollmentlist.Action
import app.enrollment.list.ScreenStateEvent
import app.store3.Store

/**
 * Forwards every action first, then copies screen state events to outputData after reducers have
 * run.
 */
class OutputMiddleware(
	private val outputData: b0<ScreenStateEvent>,
) : (Action, Store, (Action) -> Unit) -> Unit {

	override fun invoke(action: Action, store: Store, next: (Action) -> Unit) {
		next(action)
		when (action) {
			is ScreenStateEvent ->
				outputData.b(action)
			else -> {
				// do nothing
			}
		}
	}

}
