/*
 * Middleware that compares the state's space before and after each action and, when it changes to
 * a non-null value, restarts a collection of that space's updates, sending each emitted value to
 * the store as DocumentsUpdated.
 */
package app.store.effects3

import app.store3.Store
import document.store.DocumentAction
import document.store.DocumentState
import document.store.DocumentsUpdated
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.notification.NotificationFeature

class DocumentsChangeMiddleware(
  private val scope: CoroutineScope,
  private val documentsUseCase: NotificationFeature,
) : (DocumentAction, Store<DocumentState>, (DocumentAction) -> Unit) -> Unit {
  /**
   * Holds the one live collection, so the next space change can cancel it before starting another.
   */
  private var job: Job? = null

  override fun invoke(action: DocumentAction, store: Store<DocumentState>, next: (DocumentAction) -> Unit) {
    val previousSpace = store.state.space
    next(action)
    val space = store.state.space
    // A change to null leaves the previous collection running.
    if (previousSpace != space && space != null) {
      job?.cancel()
      job = scope.launch {
        val flow = documentsUseCase.observeSpace(space)
        flow.collect {
          store.send(DocumentsUpdated(it))
        }
      }
    }
  }
}
