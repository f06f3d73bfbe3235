package app.learning5

import app.event2.ClearAction
import app.learning.search.LoadResult
import app.learning.search.SearchAction
import app.learning.search.UserAction
import app.store3.Store

class RedirectMiddleware() : (SearchAction, Store, (SearchAction) -> Unit) -> Unit {
  override fun invoke(
    action: SearchAction,
    store: Store,
    next: (SearchAction) -> Unit,
  ) {
    next(action)
    // Runs after next, so Init is already reduced before events are cleared and loading starts.
    if (action is UserAction.Init) {
      store.sendEvent(ClearAction)
      store.dispatch(LoadResult.OnInit(action.ralleTecSection))
    }
  }
}
