/*
 * Passes every action on, and once a FeedIntent.Init has gone through the chain it sends
 * ClearAction through dispatchShared.
 */
package app.middleware

import app.store3.ApiFields
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.events.FeedIntent
import app.event2.ClearAction
import app.store3.Store

class ResetMiddleware : Middleware<Action> {
  override fun invoke(
    action: Action,
    store: ApiFields<Action, *>,
    next: Next<Action>
  ) {
    // Runs first, so Init is handled before the clear.
    next(action)
    if (action is FeedIntent.Init) {
      /*
       Specific reset of the global state after each init action
       */
      store.dispatchShared(ClearAction.INSTANCE)
    }
  }
}
