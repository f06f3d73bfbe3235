/*
 * Runs after each action on the space-details store and, when something relevant changed, starts
 * loading a page of the selected tab's feed. Owner, tab and space id are read before next(action)
 * and again after it, so every decision is made on the reduced state. A load dispatches a started
 * event, calls FeedRepository inside the given scope, and reports success, failure or an empty
 * page back to the store as tab load events. Each new load cancels the job of the previous one,
 * and a cancelled job dispatches no result.
 */
package app.middleware

import app.store3.ApiFields
import app.auth.AuthState
import app.auth.Owner
import app.community.CommunityFilterQuery
import app.community.FeedTab
import app.core.fn.Middleware
import app.core.fn.Next
import app.error.RequestContext
import app.error.Session
import app.store3.Action
import app.events.FeedIntent
import app.events.SpaceDetailsState
import app.events.TabLoadEvent
import app.feed5.FeedRepository
import app.feed5.PageResult
import app.helpers.ErrorUtils
import app.helpers.LocaleMapper
import app.listing.kind.EventFilterParams
import app.listing.kind.ListingKind
import app.content13.SiteId
import app.post.vote.ContentType
import app.content13.SpaceId
import app.store3.SimpleLoadingState
import app.store3.Store
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive

class GarriVioMiddleware(
    private val scope: CoroutineScope,
    private val spaceUseCases: FeedRepository,
) : Middleware<Action> {

    /**
     * Job of the latest feed load; fetchFeed cancels and replaces it on each call.
     */
    private var loadJob: Job? = null

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        // These values are the state before reduction; the cast throws if the store's state is not
        // a SpaceDetailsState.
        val prevState = (store.currentState as SpaceDetailsState)
        val oldOwner = (prevState.ownerState as? AuthState.Authenticated)?.owner
        val oldFeedTab = prevState.selectedTab
        val oldSpaceId = prevState.space?.spaceId

        // The reducer and later middleware apply the action first, so the checks below compare the
        // old snapshot with the updated state.
        next(action)

        val newState = (store.currentState as SpaceDetailsState)
        val newOwner = (newState.ownerState as? AuthState.Authenticated)?.owner
        val newFeedTab = newState.selectedTab
        val newSpaceId = newState.space?.spaceId
        val siteId = newState.space?.site?.id

        val feedTabChanged = oldFeedTab != newFeedTab
        val spaceIdChanged = oldSpaceId != newSpaceId
        // Only a change from no authenticated owner to one counts, so switching between two
        // signed-in owners does not trigger a load by itself.
        val ownerGained = oldOwner == null && newOwner != null
        // Both refresh intents are treated the same way here.
        val spaceRefreshRequested = action is FeedIntent.RequestSpaceRefresh ||
                action is FeedIntent.RequestFeedRefresh
        val communityFeedLoadMore = action is FeedIntent.RequestFeedLoadMore

        val filterAppliedRequested = action is FeedIntent.ApplyFilter

        // A refresh or load-more is skipped while the matching load is still running
        val isLoading = (spaceRefreshRequested && newState.selectedTabLoadState is SimpleLoadingState.Loading) ||
                (communityFeedLoadMore && newState.selectedTabLoadingState is SimpleLoadingState.Loading)

        // A missing space or missing permissions count as not allowed, and then no load is started
        // at all.
        val canRequest =
            newState.space?.myPermissions?.canPost() ?: false
        // A filter being applied brings its own query, which wins over the stored one; any other
        // action uses the state's selectedTabIcon as the query.
        val currentLookUp = if (action is FeedIntent.ApplyFilter) {
            action.communityFilterQuery
        } else newState.selectedTabIcon


        // Every id must be present, at least one trigger must hold, no matching load may be
        // running and posting must be allowed. For example, a tab switch while the tab is still
        // loading passes, because isLoading only blocks refresh and load-more actions.
        if (newOwner != null &&
            newSpaceId != null && siteId != null &&
            newFeedTab != null &&
            (
                    feedTabChanged ||
                            spaceIdChanged ||
                            spaceRefreshRequested ||
                            ownerGained ||
                            communityFeedLoadMore ||
                            filterAppliedRequested) && !isLoading &&
            canRequest
        ) {
            // The state's selectedTabTitle is used as the page key; whether it is null is passed
            // along with every load event that fetchFeed dispatches.
            val currentPageKey = newState.selectedTabTitle

            // Each of the four handled tabs maps to its own listing kind; any other tab is only
            // logged and no load event is dispatched.
            when (newFeedTab) {
                FeedTab.PostList -> {
                    fetchFeed(
                        store,
                        newOwner,
                        newSpaceId,
                        siteId,
                        newFeedTab,
                        ListingKind.POST,
                        currentPageKey,
                        currentLookUp
                    )
                }

                FeedTab.Feed -> fetchFeed(
                    store,
                    newOwner,
                    newSpaceId,
                    siteId,
                    newFeedTab,
                    listingKind = ListingKind.FEED,
                    currentPageKey,
                    currentLookUp
                )

                FeedTab.ArticleList -> {
                    fetchFeed(
                        store,
                        newOwner,
                        newSpaceId,
                        siteId,
                        newFeedTab,
                        listingKind = ListingKind.ARTICLE,
                        currentPageKey,
                        currentLookUp
                    )
                }

                FeedTab.EventList -> {
                    fetchFeed(
                        store,
                        newOwner,
                        newSpaceId,
                        siteId,
                        newFeedTab,
                        listingKind = ListingKind.EVENT,
                        currentPageKey,
                        currentLookUp
                    )
                }

                else -> ErrorUtils.log("Other Tabs not handled")
            }
        }
    }

    private fun fetchFeed(
        store: ApiFields<Action, *>,
        owner: Owner,
        spaceId: SpaceId,
        siteId: SiteId,
        feedTab: FeedTab,
        listingKind: ListingKind,
        currentPageKey: String?,
        currentLookUp: CommunityFilterQuery?
    ) {
        // The started event is dispatched synchronously, before the previous job is cancelled and
        // the new one is launched.
        store.dispatch(TabLoadEvent.OnStarted(feedTab, currentPageKey != null))

        // Cancelling first means that a late result from the older load is dropped by its isActive
        // check instead of overwriting the newer state.
        loadJob?.cancel()
        loadJob = scope.async {
            val session = Session(owner.currentAccount.id)
            val context = RequestContext(owner.organizationInfo.id)
            // Without a query, the repository receives a default EventFilterParams.
            val filters = currentLookUp?.toFilterParams() ?: EventFilterParams()

            val result = spaceUseCases.loadFeed(
                session, context, spaceId, siteId, listingKind, currentPageKey, filters
            )

            // If a newer fetchFeed call cancelled this job while the repository call ran, nothing
            // is dispatched.
            if (!isActive) return@async

            // Repository errors are turned into a message in the user's language by LocaleMapper
            // before they are dispatched.
            when (result) {
                is PageResult.Success -> store.dispatch(
                    TabLoadEvent.OnSucceed(
                        feedTab, currentPageKey != null, result.cursor, result.hasMore
                    )
                )

                is PageResult.Error -> store.dispatch(
                    TabLoadEvent.OnFailed(
                        feedTab, currentPageKey != null, LocaleMapper.toLanguage(result.error)
                    )
                )

                // An empty page gets its own event, which carries no cursor.
                PageResult.Empty -> store.dispatch(
                    TabLoadEvent.OnEmpty(
                        feedTab, currentPageKey != null
                    )
                )
            }
        }
    }
}

/**
 * The space's filter, as the filter screen gives it, in the form of the repository's listing filter
 * (whose first flag the repository sends as the relevant-comment filter); post types are read by name.
 */
private fun CommunityFilterQuery.toFilterParams() = EventFilterParams(
    hasRelevantComment,
    keyword,
    postTypes?.mapNotNull { type -> ContentType.entries.find { it.name == type } },
    tagIds,
)
