/*
 * Declares the actions the search store reduces and the values typed as SearchMessage.
 * KeywordsChanged, Submitted and Retried are both, so one object can serve either role. First-page
 * and load-more outcomes use separate classes, which keeps paging results apart from a fresh
 * search.
 */
package app.search.store

import app.store3.Action
import app.util3.ErrorMessage
import user.UserSimple

sealed class SearchEvent2 : Action {
  data class KeywordsChanged(val keywords: String) : SearchEvent2(), SearchMessage
  object SearchStarted : SearchEvent2()
  object Submitted : SearchEvent2(), SearchMessage
  object Cleared : SearchEvent2()
  data class OnError(val error: ErrorMessage) : SearchEvent2()
  data class OnErrorLoadingMore(val error: ErrorMessage) : SearchEvent2()
  data class OnResult(val users: List<UserSimple>) : SearchEvent2()
  data class OnResultLoadingMore(val users: List<UserSimple>) : SearchEvent2()

  /**
   * Dismissed, Closed and LoadMoreRequested are SearchMessage only, not SearchEvent2, so they
   * cannot be dispatched to SearchStore.
   */
  object Dismissed : SearchMessage
  object Closed : SearchMessage
  object LoadMoreRequested : SearchMessage
  object Retried : SearchEvent2(), SearchMessage
  object LoadingMoreStarted : SearchEvent2()
}
