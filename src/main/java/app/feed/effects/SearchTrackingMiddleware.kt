/*
 * Turns community-list actions into analytics screen events. It sits in the store's middleware
 * chain: it reads the state before and after the action passes downstream, then keeps one mutable
 * TrackingData snapshot holding the search id, tab, search status, keyword and result count. Load,
 * retry, scroll and resume actions refresh that snapshot and report a view event. A Back action
 * that changes the mode starts a new search id. Follow actions report follow, unfollow and
 * notification events that carry the snapshot, so their fields depend on the actions handled
 * earlier by the same instance.
 */
package app.feed.effects

import app.store3.Action
import app.store3.ApiFields
import analytics3.AnalyticsEvent2
import analytics3.AnalyticsListener
import app.community.FollowState
import app.community.events.CommunityFollowResult
import app.community.events.CommunityListEvent
import app.community.events.CommunityListState
import app.community.events.ContentQuery
import app.community.events.FilterMode
import app.community.events.FilterSource
import app.community.events.FollowCommunityAction
import app.community.events.PostPermission
import app.community.events.TabLoadState
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.ResultState
import app.store3.SimpleLoadingState
import java.util.UUID

/**
 * The tracking snapshot lives in this instance and changes with each handled action. One instance
 * must therefore see the whole action sequence of a screen for the tab, status and keyword it
 * reports to be current. Every event goes out through trackingManager.onScreen.
 */
class SearchTrackingMiddleware(private val trackingManager: AnalyticsListener) :
        Middleware<FilterSource> {
    /**
     * Search phase sent as a string: LIST when the selected tab has no query, QUERY while its
     * first or next page is loading, RESULTS once neither is loading.
     */
    enum class TrackedSearchStatus(val value: String) {
        LIST("list"),
        QUERY("query"),
        RESULTS("results"),
    }

    /**
     * Only two tab labels exist. trackedTabFor reports writable and shareable tabs, including the
     * shareable-followed ones, as ALL.
     */
    enum class TrackedTab(val value: String) {
        ALL("all"),
        FOLLOWED("followed"),
    }

    /**
     * Snapshot copied into outgoing events. keyword and resultsCount are null when no search is
     * active, and resultsCount is turned into a string only when an event is built. The initial
     * snapshot has a random UUID searchId, ALL, LIST and two nulls.
     */
    data class TrackingData(
            val searchId: String,
            val trackedTab: TrackedTab,
            val trackedSearchStatus: TrackedSearchStatus,
            val keyword: String?,
            val resultsCount: Int?,
    )

    /* Search status of a tab with a query:
        - if searchAllInitialState is Loading or searchAllMoreState is Loading, then we are on 
            the phase of loading the query
        - if both are not loading, then we are on the result phase
     */
    // Tracking data whose parameters are modified as events are handled
    private var trackingData =
            TrackingData(
                    UUID.randomUUID().toString(),
                    TrackedTab.ALL,
                    TrackedSearchStatus.LIST,
                    null,
                    null,
            )

    /**
     * Picks the full view event for the current post permission. Three branches copy every
     * snapshot field, with a null count staying null. ShareWithCommunity sends a fixed
     * share-screen event with no tracking fields.
     */
    private fun buildViewEvent(postPermission: PostPermission) =
            when (postPermission) {
                /**
                 * NoAccess is reported as the plain community list.
                 */
                PostPermission.NoAccess ->
                        AnalyticsEvent2.CommunityList(
                                trackingData.trackedTab.value,
                                trackingData.searchId,
                                trackingData.trackedSearchStatus.value,
                                trackingData.keyword,
                                trackingData.resultsCount?.toString(),
                        )
                /**
                 * ReadOnly is reported as the discover feed.
                 */
                PostPermission.ReadOnly ->
                        AnalyticsEvent2.CommunityFeedDiscover(
                                trackingData.trackedTab.value,
                                trackingData.searchId,
                                trackingData.trackedSearchStatus.value,
                                trackingData.keyword,
                                trackingData.resultsCount?.toString(),
                        )
                is PostPermission.ShareWithCommunity ->
                        AnalyticsEvent2.CommunityShareEvent.ShareInCommunityScreen
                is PostPermission.Writable ->
                        AnalyticsEvent2.QuickPost(
                                trackingData.trackedTab.value,
                                trackingData.searchId,
                                trackingData.trackedSearchStatus.value,
                                trackingData.keyword,
                                trackingData.resultsCount?.toString(),
                        )
            }

    /**
     * Lighter view events carrying only tab and searchId. They are sent only after Back, where
     * search status and keyword are not refreshed.
     */
    private fun buildStateEvent(state: CommunityListState) =
            when (state.mode) {
                PostPermission.NoAccess ->
                        AnalyticsEvent2.CommunityListView(
                                trackingData.trackedTab.value,
                                trackingData.searchId
                        )
                PostPermission.ReadOnly ->
                        AnalyticsEvent2.CommunityFeedDiscoverView(
                                trackingData.trackedTab.value,
                                trackingData.searchId
                        )
                is PostPermission.ShareWithCommunity ->
                        AnalyticsEvent2.CommunityShareEvent.ShareInCommunityScreen
                is PostPermission.Writable ->
                        AnalyticsEvent2.QuickPostView(
                                trackingData.trackedTab.value,
                                trackingData.searchId
                        )
            }

    /**
     * Tells whether the FilterMode carried by a load action belongs to the selected tab. The plain
     * and SEARCH_ variant of a tab match the same mode. For example, mode Followed with
     * selectedTab SEARCH_FOLLOWED gives true, and with selectedTab ALL gives false.
     */
    private fun matchesTab(mode: FilterMode, tab: ContentQuery): Boolean {
        return when (tab) {
            // With no tab selected, no load counts as the visible one, so no view event is sent
            // for it.
            ContentQuery.NONE -> false
            ContentQuery.ALL,
            ContentQuery.SEARCH_ALL -> mode == FilterMode.All
            ContentQuery.FOLLOWED,
            ContentQuery.SEARCH_FOLLOWED -> mode == FilterMode.Followed
            ContentQuery.WRITABLE,
            ContentQuery.SEARCH_WRITABLE -> mode == FilterMode.Writable
            ContentQuery.SHAREABLE_ALL,
            ContentQuery.SEARCH_SHAREABLE_ALL -> mode == FilterMode.ShareableAll
            ContentQuery.SHAREABLE_FOLLOWED,
            ContentQuery.SEARCH_SHAREABLE_FOLLOWED -> mode == FilterMode.ShareableFollowed
        }
    }

    /**
     * Counts the loaded search results of the selected tab, or null when that tab has no query.
     * For example, selectedTab FOLLOWED with searchFollowedQuery "run" and 12 items in
     * searchFollowedResults gives 12, while a null query gives null even if the list still holds
     * items.
     */
    private fun resultCount(state: CommunityListState): Int? {
        return when (state.selectedTab) {
            // NONE yields 0, not null, so events report "0" rather than no count.
            ContentQuery.NONE -> 0
            ContentQuery.ALL,
            ContentQuery.SEARCH_ALL ->
                    if (state.searchAllQuery != null) state.searchAllResults.size else null
            ContentQuery.FOLLOWED,
            ContentQuery.SEARCH_FOLLOWED ->
                    if (state.searchFollowedQuery != null) state.searchFollowedResults.size
                    else null
            ContentQuery.WRITABLE,
            ContentQuery.SEARCH_WRITABLE ->
                    if (state.searchWritableQuery != null) state.searchWritableResults.size
                    else null
            ContentQuery.SHAREABLE_ALL,
            ContentQuery.SEARCH_SHAREABLE_ALL ->
                    if (state.searchShareableAllQuery != null)
                            state.searchShareableAllResults.size
                    else null
            ContentQuery.SHAREABLE_FOLLOWED,
            ContentQuery.SEARCH_SHAREABLE_FOLLOWED ->
                    if (state.searchShareableFollowedQuery != null)
                            state.searchShareableFollowedResults.size
                    else null
        }
    }

    /**
     * The null-query check comes first, so a tab whose query was cleared is LIST even while its
     * loads are still running. Otherwise one Loading flag in either the first-page or next-page
     * state is enough for QUERY.
     */
    private fun searchStatus(state: CommunityListState): TrackedSearchStatus =
            when (state.selectedTab) {
                ContentQuery.NONE -> TrackedSearchStatus.LIST
                ContentQuery.ALL,
                ContentQuery.SEARCH_ALL ->
                        when {
                            // Query "yoga" with searchAllInitialState Loading gives QUERY. After
                            // both states leave Loading, the same query gives RESULTS.
                            state.searchAllQuery == null -> TrackedSearchStatus.LIST
                            state.searchAllInitialState != SimpleLoadingState.Loading &&
                                    state.searchAllMoreState != SimpleLoadingState.Loading ->
                                    TrackedSearchStatus.RESULTS
                            else -> TrackedSearchStatus.QUERY
                        }
                ContentQuery.FOLLOWED,
                ContentQuery.SEARCH_FOLLOWED ->
                        when {
                            state.searchFollowedQuery == null -> TrackedSearchStatus.LIST
                            state.searchFollowedInitialState != SimpleLoadingState.Loading &&
                                    state.searchFollowedMoreState != SimpleLoadingState.Loading ->
                                    TrackedSearchStatus.RESULTS
                            else -> TrackedSearchStatus.QUERY
                        }
                ContentQuery.WRITABLE,
                ContentQuery.SEARCH_WRITABLE ->
                        when {
                            state.searchWritableQuery == null -> TrackedSearchStatus.LIST
                            state.searchWritableInitialState != SimpleLoadingState.Loading &&
                                    state.searchWritableMoreState != SimpleLoadingState.Loading ->
                                    TrackedSearchStatus.RESULTS
                            else -> TrackedSearchStatus.QUERY
                        }
                ContentQuery.SHAREABLE_ALL,
                ContentQuery.SEARCH_SHAREABLE_ALL ->
                        when {
                            state.searchShareableAllQuery == null -> TrackedSearchStatus.LIST
                            state.searchShareableAllInitialState !=
                                    SimpleLoadingState.Loading &&
                                    state.searchShareableAllMoreState !=
                                            SimpleLoadingState.Loading ->
                                    TrackedSearchStatus.RESULTS
                            else -> TrackedSearchStatus.QUERY
                        }
                ContentQuery.SHAREABLE_FOLLOWED,
                ContentQuery.SEARCH_SHAREABLE_FOLLOWED ->
                        when {
                            state.searchShareableFollowedQuery == null ->
                                    TrackedSearchStatus.LIST
                            state.searchShareableFollowedInitialState !=
                                    SimpleLoadingState.Loading &&
                                    state.searchShareableFollowedMoreState !=
                                            SimpleLoadingState.Loading ->
                                    TrackedSearchStatus.RESULTS
                            else -> TrackedSearchStatus.QUERY
                        }
            }

    /**
     * Only the two followed tabs map to FOLLOWED. NONE, ALL, writable and both shareable tabs,
     * including SHAREABLE_FOLLOWED, map to ALL.
     */
    private fun trackedTabFor(tab: ContentQuery): TrackedTab =
            when (tab) {
                ContentQuery.FOLLOWED,
                ContentQuery.SEARCH_FOLLOWED -> TrackedTab.FOLLOWED
                else -> TrackedTab.ALL
            }

    /**
     * Refreshes the snapshot from the post-action state. Retry, Scroll and Resume refresh tab and
     * count but keep status and keyword. TabLoadState.Started switches to QUERY, takes the keyword
     * from searchQuery and clears the count, because results are not in yet.
     * TabLoadState.Succeeded recomputes status and count but keeps the keyword set by Started. Any
     * other action leaves the snapshot untouched.
     */
    private fun updateTrackingData(action: FilterSource, state: CommunityListState) {
        when (action) {
            // Retry is matched by equality, so it is a single object; Scroll and Resume are
            // matched by type.
            CommunityListEvent.Retry ->
                    trackingData =
                            trackingData.copy(
                                    trackedTab = trackedTabFor(state.selectedTab),
                                    resultsCount = resultCount(state),
                            )
            is CommunityListEvent.Scroll ->
                    trackingData =
                            trackingData.copy(
                                    trackedTab = trackedTabFor(state.selectedTab),
                                    resultsCount = resultCount(state),
                            )
            is CommunityListEvent.Resume ->
                    trackingData =
                            trackingData.copy(
                                    trackedTab = trackedTabFor(state.selectedTab),
                                    resultsCount = resultCount(state),
                            )
            is TabLoadState.Started ->
                    trackingData =
                            trackingData.copy(
                                    trackedTab = trackedTabFor(state.selectedTab),
                                    trackedSearchStatus = TrackedSearchStatus.QUERY,
                                    keyword = state.searchQuery,
                                    resultsCount = null,
                            )
            is TabLoadState.Succeeded ->
                    trackingData =
                            trackingData.copy(
                                    trackedTab = trackedTabFor(state.selectedTab),
                                    trackedSearchStatus = searchStatus(state),
                                    resultsCount = resultCount(state),
                            )
            else -> {}
        }
    }

    // This function is called for every dispatched action
    override fun invoke(
            action: FilterSource,
            store: ApiFields<FilterSource, *>,
            next: Next<Action>,
    ) {
        // The state must be read before next runs so that it can be compared with the state after
        // the action. The cast throws ClassCastException if the store holds any other state type.
        val oldState = store.currentState as CommunityListState
        // Passes the action down the chain; everything after this reads the state the action
        // produced.
        next(action)

        // All events below use this post-action state, so mode and selected tab reflect the action
        // just handled.
        val newState = store.currentState as CommunityListState

        // isNullOrEmpty treats an empty query like null, so going from "yoga" to "" counts as
        // cleared. This check runs before the per-action branch below, so an action that both
        // clears the query and is Retry, Scroll or Resume sends two view events.
        if (!oldState.searchQuery.isNullOrEmpty() && newState.searchQuery.isNullOrEmpty()) {
            // when the query has been cleared, we are displaying List
            trackingData =
                    trackingData.copy(
                            trackedTab = trackedTabFor(newState.selectedTab),
                            trackedSearchStatus = TrackedSearchStatus.LIST,
                            keyword = null,
                            resultsCount = null,
                    )
            // The event goes out with status LIST and null keyword and count, because the snapshot
            // was just reset.
            trackingManager.onScreen(buildViewEvent(newState.mode))
        }

        // Reads the refreshed snapshot, so every event below reports the state after this action.
        when (action) {
            is CommunityListEvent.Back -> {
                // If the action is back and the mode has changed, we need to change the searchId
                if (oldState.mode != newState.mode) {
                    // This is the only place searchId is replaced after construction. Leaving for
                    // a different mode starts a new search session; Back within the same mode
                    // keeps the id.
                    val searchId = UUID.randomUUID().toString()
                    trackingData = trackingData.copy(searchId = searchId)
                }
                // The tab is refreshed even when the mode is unchanged. Status, keyword and count
                // are kept from before.
                trackingData = trackingData.copy(trackedTab = trackedTabFor(newState.selectedTab))
                // Back reports the lighter state event, not the full view event the other branches
                // send.
                trackingManager.onScreen(buildStateEvent(newState))
            }
            // Retry, Scroll and Resume share one pattern: refresh tab and count first, then send a
            // view event, so the event carries the new values.
            CommunityListEvent.Retry -> {
                updateTrackingData(action, newState)
                trackingManager.onScreen(buildViewEvent(newState.mode))
            }
            is CommunityListEvent.Scroll -> {
                // Scroll sends a view event every time it is dispatched.
                updateTrackingData(action, newState)
                trackingManager.onScreen(buildViewEvent(newState.mode))
            }
            is CommunityListEvent.Resume -> {
                // Resume refreshes the same fields as Retry before reporting.
                updateTrackingData(action, newState)
                trackingManager.onScreen(buildViewEvent(newState.mode))
            }
            is TabLoadState.Started -> {
                // The snapshot is updated from the selected tab even when the load belongs to
                // another tab. The event is only held back when the tabs differ.
                updateTrackingData(action, newState)
                // action.tab is the load's FilterMode. A background load for a tab that is not
                // shown updates the snapshot but sends nothing.
                if (matchesTab(action.tab, newState.selectedTab)) {
                    trackingManager.onScreen(buildViewEvent(newState.mode))
                }
            }
            is TabLoadState.Succeeded -> {
                // Succeeded recomputes status from the loading flags. If another page of the same
                // tab is still Loading, status stays QUERY.
                updateTrackingData(action, newState)
                if (matchesTab(action.tab, newState.selectedTab)) {
                    // As with Started, only a load for the selected tab is reported.
                    trackingManager.onScreen(buildViewEvent(newState.mode))
                }
            }
            // The share event carries the ids selected in the state, not a value from the action
            // itself.
            CommunityFollowResult.Empty -> {
                val communitiesList = newState.selectedCommunityIds.toMutableList()
                // Kotlin's list toString gives a bracketed, comma-separated string, so ids a and b
                // become "[a, b]"; an empty selection becomes "[]".
                val communityIds = communitiesList.toString()

                // The share event is built and sent
                val linkShareEvent =
                        AnalyticsEvent2.CommunityShareEvent.PostShared(
                                communityIds = communityIds,
                        )
                // PostShared carries no tracking snapshot fields.
                trackingManager.onScreen(linkShareEvent)
            }
            is FollowCommunityAction -> {
                // Only the Unstarted phase of a follow change is tracked. Later phases of the same
                // change send nothing, so each change is counted once.
                if (action.loadingAction == ResultState.Unstarted) {
                    when (action.newState) {
                        // Any move into following with notifications counts as enabling
                        // notifications, whatever the previous state was.
                        FollowState.FOLLOWED_WITH_NOTIFICATIONS -> {
                            val notificationEnableEvent =
                                    if (newState.mode == PostPermission.ReadOnly)
                                            // The event carries the snapshot as it stands before
                                            // this follow, plus the community id from the action.
                                            AnalyticsEvent2.CommunityFeedDiscoverNotificationsEnable(
                                                    searchId = trackingData.searchId,
                                                    communityTab = trackingData.trackedTab.value,
                                                    searchStatus =
                                                            trackingData.trackedSearchStatus.value,
                                                    keyword = trackingData.keyword,
                                                    resultsCount = trackingData.resultsCount?.toString(),
                                                    communityId = action.communityId,
                                            )
                                    else
                                            AnalyticsEvent2.CommunityListNotificationsEnable(
                                                    searchId = trackingData.searchId,
                                                    communityTab = trackingData.trackedTab.value,
                                                    searchStatus =
                                                            trackingData.trackedSearchStatus.value,
                                                    keyword = trackingData.keyword,
                                                    resultsCount = trackingData.resultsCount?.toString(),
                                                    communityId = action.communityId,
                                            )
                            // Sent right away; the snapshot itself is not changed by follow
                            // actions.
                            trackingManager.onScreen(notificationEnableEvent)
                        }
                        // Any move to NOT_FOLLOWED is reported as an unfollow, whether or not
                        // notifications were on.
                        FollowState.NOT_FOLLOWED -> {
                            val followEvent =
                                    if (newState.mode == PostPermission.ReadOnly)
                                            // Same ReadOnly split as for the notification events
                                            // above.
                                            AnalyticsEvent2.CommunityFeedDiscoverUnfollow(
                                                    searchId = trackingData.searchId,
                                                    communityTab = trackingData.trackedTab.value,
                                                    searchStatus =
                                                            trackingData.trackedSearchStatus.value,
                                                    keyword = trackingData.keyword,
                                                    resultsCount = trackingData.resultsCount?.toString(),
                                                    communityId = action.communityId,
                                            )
                                    else
                                            AnalyticsEvent2.CommunityListUnfollow(
                                                    searchId = trackingData.searchId,
                                                    communityTab = trackingData.trackedTab.value,
                                                    searchStatus =
                                                            trackingData.trackedSearchStatus.value,
                                                    keyword = trackingData.keyword,
                                                    resultsCount = trackingData.resultsCount?.toString(),
                                                    communityId = action.communityId,
                                            )
                            // The unfollow event is sent with the current search id, tab, status,
                            // keyword and count.
                            trackingManager.onScreen(followEvent)
                        }
                        // FOLLOWED has two meanings, decided by previousState.
                        FollowState.FOLLOWED -> {
                            // Coming from a state that is neither FOLLOWED nor
                            // FOLLOWED_WITH_NOTIFICATIONS, for example NOT_FOLLOWED, this is a new
                            // follow.
                            if (action.previousState != FollowState.FOLLOWED &&
                                            action.previousState !=
                                                    FollowState.FOLLOWED_WITH_NOTIFICATIONS
                            ) {
                                // Built with the same fields as the other follow events, from the
                                // same snapshot.
                                val followEvent =
                                        if (newState.mode == PostPermission.ReadOnly)
                                                // ReadOnly again selects the discover-feed variant.
                                                AnalyticsEvent2.CommunityFeedDiscoverFollow(
                                                        searchId = trackingData.searchId,
                                                        communityTab = trackingData.trackedTab.value,
                                                        searchStatus =
                                                                trackingData.trackedSearchStatus.value,
                                                        keyword = trackingData.keyword,
                                                        resultsCount = trackingData.resultsCount?.toString(),
                                                        communityId = action.communityId,
                                                )
                                        else
                                                AnalyticsEvent2.CommunityListFollow(
                                                        searchId = trackingData.searchId,
                                                        communityTab = trackingData.trackedTab.value,
                                                        searchStatus =
                                                                trackingData.trackedSearchStatus.value,
                                                        keyword = trackingData.keyword,
                                                        resultsCount = trackingData.resultsCount?.toString(),
                                                        communityId = action.communityId,
                                                )
                                // A new follow is reported once, in the Unstarted phase only.
                                trackingManager.onScreen(followEvent)
                            } else {
                                // Coming from FOLLOWED_WITH_NOTIFICATIONS to FOLLOWED means
                                // notifications were turned off. FOLLOWED to FOLLOWED also lands
                                // here and is reported the same way.
                                val notificationDisableEvent =
                                        if (newState.mode == PostPermission.ReadOnly)
                                                // The discover-feed variant is used when the mode is
                                                // ReadOnly, the list variant otherwise.
                                                AnalyticsEvent2.CommunityFeedDiscoverNotificationsDisable(
                                                        searchId = trackingData.searchId,
                                                        communityTab = trackingData.trackedTab.value,
                                                        searchStatus =
                                                                trackingData.trackedSearchStatus.value,
                                                        keyword = trackingData.keyword,
                                                        resultsCount = trackingData.resultsCount?.toString(),
                                                        communityId = action.communityId,
                                                )
                                        else
                                                AnalyticsEvent2.CommunityListNotificationsDisable(
                                                        searchId = trackingData.searchId,
                                                        communityTab = trackingData.trackedTab.value,
                                                        searchStatus =
                                                                trackingData.trackedSearchStatus.value,
                                                        keyword = trackingData.keyword,
                                                        resultsCount = trackingData.resultsCount?.toString(),
                                                        communityId = action.communityId,
                                                )
                                // Sent like the other follow events, with the unchanged snapshot.
                                trackingManager.onScreen(notificationDisableEvent)
                            }
                        }
                    }
                }
            }
            else -> {}
        }
    }
}
