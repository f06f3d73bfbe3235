/*
 * Middleware that passes each action down the chain first and, after a Reset action, dispatches
 * ClearAction to the store; other actions only pass through.
 */
package app.store.effects3

import app.event2.ClearAction
import app.store3.Store
import document.store.DocumentAction
import document.store.DocumentActions
import document.store.DocumentState

class ActionDispatchMiddleware : (DocumentAction, Store<DocumentState>, (DocumentAction) -> Unit) -> Unit {
  override fun invoke(action: DocumentAction, store: Store<DocumentState>, next: (DocumentAction) -> Unit) {
    next(action)
    when (action) {
      is DocumentActions.Reset -> store.dispatch(ClearAction)
      else -> {}
    }
  }
}
