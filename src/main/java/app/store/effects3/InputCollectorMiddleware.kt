/*
 * Middleware that, on Reset, starts collecting the injected input flow and turns each Done input
 * event into an InputSubmitted action sent to the store; all other actions only pass through.
 */
package app.store.effects3

import app.store3.Store
import document.store.DocumentAction
import document.store.DocumentActions
import document.store.DocumentState
import document.store.InputEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class InputCollectorMiddleware(
  private val scope: CoroutineScope,
  private val input: Flow<InputEvent>,
) : (DocumentAction, Store<DocumentState>, (DocumentAction) -> Unit) -> Unit {

  /**
   * Holds the current collection; it is cancelled before relaunching so that only one collector is
   * active at a time.
   */
  private var job: Job? = null
  override fun invoke(action: DocumentAction, store: Store<DocumentState>, next: (DocumentAction) -> Unit) {
    next(action)
    // On every reset the previous collection is cancelled and the input flow is collected again.
    when (action) {
      is DocumentActions.Reset -> {
        job?.cancel()
        job = scope.launch {
          input.collect { inputEvent ->
            when (inputEvent) {
              InputEvent.Done -> {
                store.send(DocumentActions.InputSubmitted)
              }
            }
          }
        }
      }

      else -> {}
    }
  }
}
