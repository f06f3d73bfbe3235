/*
 * Passes each action on first, then for SearchAction.Init only dispatches a shared ClearAction
 * followed by LoadResult.OnInit with the action's section.
 */
package app.learning5

import app.core.fn.Middleware
import app.core.fn.Next
import app.event2.ClearAction
import app.learning.search.LearningAction
import app.learning.search.LoadResult
import app.learning.search.SearchAction
import app.store3.Action
import app.store3.ApiFields

class RedirectMiddleware() : Middleware<LearningAction> {
  override fun invoke(
    action: LearningAction,
    store: ApiFields<LearningAction, *>,
    next: Next<Action>,
  ) {
    next(action)
    if (action is SearchAction.Init) {
      store.dispatchShared(ClearAction.INSTANCE)
      store.dispatch(LoadResult.OnInit(action.ralleTecSection))
    }
  }
}
