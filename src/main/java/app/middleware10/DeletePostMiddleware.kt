/*
 * Replaces a RequestDeletePost action with a delete call on the account feature and reports
 * progress as ReportEvent actions; all other actions pass through unchanged.
 */
package app.middleware10

import app.core.fn.Middleware
import app.store3.ApiFields
import app.store3.Action
import app.feed.AccountFeature
import app.feed.action.PostAction
import app.feed.action.ReportEvent
import app.helpers.LocaleMapper
import app.result.onSuccess
import app.result2.doOnFailure
import app.store3.Store
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DeletePostMiddleware(
  private val scope: CoroutineScope,
  private val deletePost: AccountFeature
) : Middleware<Action> {
  override fun invoke(
    action: Action,
    store: ApiFields<Action, *>,
    next: (Action) -> Unit,
  ) {
    if (action is PostAction.RequestDeletePost) {
      // The delete request itself is never forwarded; Started takes its place before the coroutine
      // starts.
      next(ReportEvent.Started)
      scope.launch {
        val result = deletePost.execute(action.postId)
        result.onSuccess { store.dispatch(ReportEvent.Succeeded) }
        // A failure is mapped through LocaleMapper before it is dispatched as OnFailed.
        result.doOnFailure { error ->
          store.dispatch(
            ReportEvent.OnFailed(
              error = LocaleMapper.toLanguage(error))
          )
        }
      }
    } else {
      next(action)
    }
  }
}
