/*
 * Middleware that maps loading actions to output effects after the action has gone down the chain:
 * Start emits Loading, while Failed, Succeeded and Idle all emit Idle on the shared output flow.
 */
package app.store.effects3

import app.store3.Store
import document.store.DocumentAction
import document.store.DocumentEffect
import document.store.DocumentState
import document.store.LoadingAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class LoadingStateMiddleware(
  private val scope: CoroutineScope,
  private val outputFlow: MutableSharedFlow<DocumentEffect>,
) : (DocumentAction, Store<DocumentState>, (DocumentAction) -> Unit) -> Unit {
  override fun invoke(action: DocumentAction, store: Store<DocumentState>, next: (DocumentAction) -> Unit) {
    next(action)
    when (action) {
      // Start and Idle are matched as single values, Failed and Succeeded by type with is.
      LoadingAction.Start -> scope.launch {
        outputFlow.emit(DocumentEffect.Loading)
      }
      is LoadingAction.Failed, is LoadingAction.Succeeded, LoadingAction.Idle -> scope.launch {
        outputFlow.emit(DocumentEffect.Idle)
      }
      else -> {
        // No-op
      }
    }
  }
}
