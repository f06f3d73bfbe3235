/*
 * Middleware that forwards every action down the chain and, once an Initialize action has been
 * handled there, emits the Initialized effect on the shared output flow.
 */
package app.store.effects3

import app.store3.Store
import document.store.DocumentAction
import document.store.DocumentActions
import document.store.DocumentEffect
import document.store.DocumentState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class ActionEmitterMiddleware(
  private val scope: CoroutineScope,
  private val outputFlow: MutableSharedFlow<DocumentEffect>,
) : (DocumentAction, Store<DocumentState>, (DocumentAction) -> Unit) -> Unit {
  override fun invoke(action: DocumentAction, store: Store<DocumentState>, next: (DocumentAction) -> Unit) {
    next(action)
    when (action) {
      is DocumentActions.Initialize -> scope.launch {
        // The emission runs in a launched coroutine because emit is a suspending call and invoke
        // is not.
        outputFlow.emit(DocumentEffect.Initialized)
      }
      else -> {}
    }
  }
}
