/*
 * Sends analytics screen events for the space details screen by comparing SpaceDetailsState before
 * and after each action passes down the chain. invoke captures both states, then hands them to
 * private trackers: the action-based ones look only at the action and the new state's space, while
 * the change-based ones compare old and new state. No tracker sends anything while the new state
 * has no space. All events go through trackingManager.onScreen, in the fixed order in which invoke
 * calls the trackers.
 */
package app.middleware

import app.core.fn.Middleware
import app.store3.ApiFields
import analytics3.AnalyticsEvent2
import analytics3.AnalyticsListener
import app.community.FeedTab
import app.store3.Action
import app.events.FeedIntent
import app.events.SpaceDetailsState
import app.store3.Store
import app.feed.ui2.ItemText

class TrackingMiddleware(private val trackingManager: AnalyticsListener) : Middleware<Action> {

    /**
     * Sends CommunityDetailsAskToJoin for FeedIntent.OnAskToJoinClicked; other actions are
     * ignored.
     */
    private fun trackBlockAction(action: Action, state: SpaceDetailsState) {
        val space = state.space
        if (space != null)
            when (action) {
                is FeedIntent.OnAskToJoinClicked ->
                    trackingManager.onScreen(
                        AnalyticsEvent2.CommunityDetailsAskToJoin(
                            space.spaceId.id,
                            space.visibility,
                            space.renderingType
                        )
                    )
            }
    }

    /**
     * Maps the follow and unfollow intents to their events, each carrying the space id, visibility
     * and rendering type.
     */
    private fun trackPageAction(action: Action, state: SpaceDetailsState) {
        val space = state.space
        if (space != null)
            when (action) {
                is FeedIntent.OnRequestFollow ->
                    trackingManager.onScreen(
                        AnalyticsEvent2.CommunityDetailsFollow(
                            space.spaceId.id,
                            space.visibility,
                            space.renderingType
                        )
                    )
                is FeedIntent.OnUnFollowClicked ->
                    trackingManager.onScreen(
                        AnalyticsEvent2.CommunityDetailsUnfollow(
                            space.spaceId.id, space.visibility, space.renderingType
                        )
                    )
            }
    }

    /**
     * Maps the notification register and unregister intents to the enable and disable events.
     */
    private fun trackListAction(action: Action, state: SpaceDetailsState) {
        val space = state.space
        if (space != null)
            when (action) {
                is FeedIntent.OnRegisterNotification ->
                    trackingManager.onScreen(
                        AnalyticsEvent2.CommunityDetailsNotificationsEnable(
                            space.spaceId.id, space.visibility, space.renderingType
                        )
                    )
                is FeedIntent.OnUnregisterNotification ->
                    trackingManager.onScreen(
                        AnalyticsEvent2.CommunityDetailsNotificationsDisable(
                            space.spaceId.id, space.visibility, space.renderingType
                        )
                    )
            }
    }

    private fun trackBlockChange(
        previousState: SpaceDetailsState,
        currentState: SpaceDetailsState
    ) {
        val prevSpace = previousState.space
        val newSpace = currentState.space
        // Fires CommunityDetails when the space id differs, including the first time a space
        // appears. It does not fire when the space goes away, since a null new space is skipped.
        if (prevSpace?.spaceId != newSpace?.spaceId)
            if (newSpace != null)
                trackingManager.onScreen(
                    AnalyticsEvent2.CommunityDetails(
                        newSpace.spaceId.id, newSpace.visibility, newSpace.renderingType
                    )
                )
    }

private fun trackScreenChange(
    previousState: SpaceDetailsState,
    currentState: SpaceDetailsState
) {
    // Tabs are compared by their ItemText.key, and a null tab stays null, so losing the selected
    // tab never sends an event.
    val currentTab = previousState.selectedTab?.let { ItemText.key(it) }
    val newTab = currentState.selectedTab?.let { ItemText.key(it) }

    val d1Space = previousState.space
    val d2Space = currentState.space

    // Whole space objects are compared here, so any change to a space with the same id also
    // counts, unlike the id-only check in trackBlockChange.
    val spaceChanged = d1Space != d2Space
    val tabChanged = currentTab != newTab
    if (newTab != null && d2Space != null && (spaceChanged || tabChanged)) {
        // Each branch matches the new tab's key against ItemText.key of one FeedTab and sends that
        // CommunityDetails2 event with the id and rendering type; a key matching no branch sends
        // nothing.
        when (newTab) {
            ItemText.key(FeedTab.EventList) ->
            trackingManager.onScreen(
                    AnalyticsEvent2.CommunityDetails2.Event(
                        d2Space.spaceId.id,
                        d2Space.renderingType
                    )
                )
            ItemText.key(FeedTab.PostList) ->
            trackingManager.onScreen(
                    AnalyticsEvent2.CommunityDetails2.Post(
                        d2Space.spaceId.id,
                        d2Space.renderingType
                    )
                )
            ItemText.key(FeedTab.ArticleList) ->
            trackingManager.onScreen(
                    AnalyticsEvent2.CommunityDetails2.Article(
                        d2Space.spaceId.id,
                        d2Space.renderingType
                    )
                )
            ItemText.key(FeedTab.Calendar) ->
            trackingManager.onScreen(
                    AnalyticsEvent2.CommunityDetails2.Calendar(
                        d2Space.spaceId.id,
                        d2Space.renderingType
                    )
                )
            ItemText.key(FeedTab.Homepage) ->
            trackingManager.onScreen(
                    AnalyticsEvent2.CommunityDetails2.Homepage(
                        d2Space.spaceId.id,
                        d2Space.renderingType
                    )
                )
            ItemText.key(FeedTab.Feed) ->
            trackingManager.onScreen(
                    AnalyticsEvent2.CommunityDetails2.Feed(
                        d2Space.spaceId.id,
                        d2Space.renderingType
                    )
                )
            ItemText.key(FeedTab.Learning) ->
            trackingManager.onScreen(
                    AnalyticsEvent2.CommunityDetails2.Learning(
                        d2Space.spaceId.id,
                        d2Space.renderingType
                    )
                )
            // DocumentLibrary is reported as the FileLibrary event.
            ItemText.key(FeedTab.DocumentLibrary) ->
            trackingManager.onScreen(
                AnalyticsEvent2.CommunityDetails2.FileLibrary(
                        d2Space.spaceId.id,
                        d2Space.renderingType
                    )
                )
        }
    }
}

    override fun invoke(
        action: Action,
        store: ApiFields<Action, *>,
        next: (Action) -> Unit
    ) {
        // This state is read before next so the change-based trackers can compare; the store must
        // hold a SpaceDetailsState or the cast throws.
        val previousState = store.currentState as SpaceDetailsState

        next(action)

        val currentState = store.currentState as SpaceDetailsState

        // Example: moving from no space to space X on the Feed tab sends CommunityDetails first,
        // then CommunityDetails2.Feed, because trackBlockChange runs before trackScreenChange.
        trackBlockChange(previousState, currentState)
        trackPageAction(action, currentState)
        trackListAction(action, currentState)
        trackBlockAction(action, currentState)
        trackScreenChange(previousState, currentState)

        val space = currentState.space
        // The contribute tap event carries only the id and rendering type, without visibility.
        if (action is FeedIntent.OnContributeClicked && space != null)
                trackingManager.onScreen(
                    AnalyticsEvent2.CommunityDetailsContributeTap(
                        space.spaceId.id,
                        space.renderingType
                    )
                )

    }

}
