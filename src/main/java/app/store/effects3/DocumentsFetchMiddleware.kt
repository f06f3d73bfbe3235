/*
 * Middleware that, after a FetchRequested action, fetches documents for the current space, cursor
 * and sort order and reports the start and the outcome to the store as FetchAction values. The
 * fetch runs only when a cursor, a space and an authenticated owner are all present and no refresh
 * is loading. A new fetch cancels the one still running, so at most one result is sent per
 * request.
 */
package app.store.effects3

import app.auth.AuthState
import app.document.FetchResult
import app.error.RequestContext
import app.store3.SimpleLoadingState
import app.store3.Store
import app.util3.ErrorMessage
import document.store.DocumentAction
import document.store.DocumentActions
import document.store.DocumentState
import document.store.FetchAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import app.notification.NotificationFeature

class DocumentsFetchMiddleware(
  private val scope: CoroutineScope,
  private val documentsUseCase: NotificationFeature,
) : (DocumentAction, Store<DocumentState>, (DocumentAction) -> Unit) -> Unit {
  private var job: Job? = null

  override fun invoke(action: DocumentAction, store: Store<DocumentState>, next: (DocumentAction) -> Unit) {
    // The state is read after next, so the checks below see any change the store made for this
    // action.
    next(action)
    val space = store.state.space
    val cursor = store.state.cursor
    val owner = (store.state.owner as? AuthState.Authenticated)?.owner
    if (action is DocumentActions.FetchRequested && cursor != null && store.state.refreshLoadState !is SimpleLoadingState.Loading && owner != null && space != null) {
      job?.cancel()
      job = scope.async {
        store.send(FetchAction.FetchStarted)
        val result = documentsUseCase.fetchDocuments(
          space,
          RequestContext(owner.organizationInfo.isAdmin()),
          null,
          store.state.sortOrder,
          cursor
        )
        when (result) {
          is FetchResult.FetchError -> {
            // A missing error text becomes an empty message.
            store.send(FetchAction.FetchFailed(error = ErrorMessage.create(result.message.text() ?: "")))
          }

          is FetchResult.FetchSuccess -> store.send(FetchAction.FetchSucceeded(cursor = result.cursor, hasMore = result.hasMore))
        }
      }
    }
  }
}
