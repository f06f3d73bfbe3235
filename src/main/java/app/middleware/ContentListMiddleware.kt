/*
 * Keeps a live content list for the selected tab of the current space. invoke lets the action
 * through, then compares the tab and space with their values from before. When either has changed,
 * or a filter is applied, it restarts a coroutine that collects the matching FeedRepository
 * listing and dispatches each emission as ContentLoaded.
 */
package app.middleware

import app.store3.ApiFields
import app.community.FeedTab
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.events.ContentLoaded
import app.events.FeedIntent
import app.events.SpaceDetailsState
import app.feed5.FeedRepository
import app.helpers.reportError
import app.listing.kind.ListingKind
import app.store3.Store
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Loads the content list of the selected tab for the space in [SpaceDetailsState]
 * through [FeedRepository] and dispatches it to the store
 */
class ContentListMiddleware(
  private val scope: CoroutineScope,
  private val spaceUseCase: FeedRepository
) : Middleware<Action> {
  private var job: kotlinx.coroutines.Job? = null

  override fun invoke(
    action: Action,
    store: ApiFields<Action, *>,
    next: Next<Action>
  ) {
    // Read before next so these values can be compared with the state the action produces.
    val prevTab = (store.currentState as SpaceDetailsState).selectedTab
    val prevSpaceId = (store.currentState as SpaceDetailsState).space?.spaceId
    next(action)
    val selectedTab = (store.currentState as SpaceDetailsState).selectedTab
    val space = (store.currentState as SpaceDetailsState).space
    val spaceId = space?.spaceId

    val tabChanged = prevTab != selectedTab
    val spaceChanged = prevSpaceId != spaceId
    val requestDataChanged = action is FeedIntent.ApplyFilter

    // A list is loaded only for spaces whose permissions allow posting.
    val isMember = space?.myPermissions?.canPost() == true

    if (spaceId != null && (spaceChanged || tabChanged || requestDataChanged) && isMember) {
      // Cancelling stops the previous tab's collection. For example, after switching from Feed to
      // PostList only POST emissions reach the store.
      job?.cancel()
      if (selectedTab != null) {
        job = scope.launch {
          when (selectedTab) {
            FeedTab.Feed -> {
              // collect runs until the job is cancelled and dispatches every new listing.
              spaceUseCase.observeFeed(spaceId, ListingKind.FEED).collect {
                store.dispatch(ContentLoaded(FeedTab.Feed, it))
              }
            }

            FeedTab.EventList -> {
              spaceUseCase.observeFeed(spaceId, ListingKind.EVENT).collect {
                store.dispatch(ContentLoaded(FeedTab.EventList, it))
              }
            }

            FeedTab.PostList -> {
              spaceUseCase.observeFeed(spaceId, ListingKind.POST).collect {
                store.dispatch(ContentLoaded(FeedTab.PostList, it))
              }
            }

            FeedTab.ArticleList -> {
              spaceUseCase.observeFeed(spaceId, ListingKind.ARTICLE).collect {
                store.dispatch(ContentLoaded(FeedTab.ArticleList, it))
              }
            }

            else -> {
              // Any other tab, Homepage included, only reports an error and loads nothing.
              reportError("We handle only Feed and PostList")
            }
          }
        }
      }
    }
  }
}
