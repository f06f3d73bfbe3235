/*
 * Sends the home page pixel-perfect URL of the current space to the search input flow as a
 * SearchQueryChanged query. It does this by comparing the URL from before and after next.
 */
package app.middleware

import app.store3.ApiFields
import app.community.FeedTab
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.events.SpaceDetailsState
import app.search.SearchActions
import app.store3.Store
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * Emits the home page pixel-perfect URL of [SpaceDetailsState] to the input flow
 * when the home page tab is selected or the URL changes
 */
internal class SearchQueryMiddleware(
  private val scope: CoroutineScope,
  private val inputData: MutableSharedFlow<SearchActions>
) : Middleware<Action> {

  private var job: kotlinx.coroutines.Job? = null

  override fun invoke(
    action: Action,
    store: ApiFields<Action, *>,
    next: Next<Action>
  ) {
    val prevPageId = (store.currentState as SpaceDetailsState).spaceHomePagePixelPerfectUrl
    next(action)
    val pageId = (store.currentState as SpaceDetailsState).spaceHomePagePixelPerfectUrl
    val isHomePage = (store.currentState as SpaceDetailsState).selectedTab == FeedTab.Homepage
    val perfectUrlChanged = prevPageId != pageId
    val hasPerfectUrl = (store.currentState as SpaceDetailsState).hasPixelPerfect
    // While the Homepage tab is selected this holds on every action, even when the URL is
    // unchanged, so the query is emitted again each time.
    if (pageId != null && (isHomePage || perfectUrlChanged) && hasPerfectUrl) {
      // Only the newest emit coroutine is kept, and an earlier one still suspended in emit is
      // cancelled.
      job?.cancel()
      job = scope.launch {
        inputData.emit(
          SearchActions.SearchQueryChanged(
            query = pageId
          )
        )
      }
    }
  }
}
