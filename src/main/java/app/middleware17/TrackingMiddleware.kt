/*
 * Records analytics screen events for user actions after they have gone through the rest of the
 * chain. It reads the screen's analytics data from the store state and maps clicks on spaces,
 * content blocks, likes and subscription changes to AnalyticsListener events. It then flushes any
 * items whose viewed status is still pending. Pending items are first marked SENT with a
 * dispatched status change, and only posts among them are reported as viewed blocks. Nothing at
 * all is tracked or flushed while the state has no analytics screen name.
 */
package app.middleware17

import analytics3.AnalyticsEvent2
import analytics3.AnalyticsListener
import analytics3.AnalyticsScreen
import analytics3.BlockType
import app.action.Action
import app.action.SolroBexState
import app.action.FeedAction
import app.action.OnItemsTrackingStatusChange
import app.action.SendStatus
import app.content13.ContentItem
import app.core.fn.Middleware
import app.core.fn.Next
import app.space.subscription.SubscriptionAction
import app.store3.ApiFields
import feed.SharedActionWrapper

class TrackingMiddleware(
    private val trackingManager: AnalyticsListener,
) : Middleware<FeedAction> {

    /**
     * Invoked for each dispatched FeedAction; store is used both to read SolroBexState and to
     * dispatch the tracking status change.
     */
    override fun invoke(action: FeedAction, store: ApiFields<FeedAction, *>, next: Next<app.store3.Action>) {
        // next runs first, so every action is forwarded even when nothing is tracked, and
        // store.currentState is read only after the rest of the chain has handled the action.
        next(action)
        val solroBexState = store.currentState as SolroBexState
        val analyticsScreen = solroBexState.analyticsData
        // A null analytics screen or screen name returns here, skipping both the event mapping and
        // the pending-item flush below.
        val screenName = analyticsScreen?.analyticsScreenName ?: return

        when (action) {
            is Action.OnSpaceClicked -> {
                trackingManager.onScreen(
                    AnalyticsEvent2.ScreenEvent.BlockOpen(
                        analyticsScreenName = screenName,
                        blockType = BlockType.SPACE,
                    ),
                )
            }
            is SharedActionWrapper -> {
                // Only these four subscription actions are tracked, each keyed by its space id;
                // any other wrapped shared action is ignored.
                when (val subscriptionAction = action.sharedAction) {
                    is SubscriptionAction.RequestFollow -> {
                        trackingManager.onScreen(
                            AnalyticsEvent2.ScreenEvent.SpaceEvent.Follow(
                                analyticsScreenName = screenName,
                                spaceId = subscriptionAction.spaceId,
                            ),
                        )
                    }
                    is SubscriptionAction.UnFollowClicked -> {
                        trackingManager.onScreen(
                            AnalyticsEvent2.ScreenEvent.SpaceEvent.Unfollow(
                                analyticsScreenName = screenName,
                                spaceId = subscriptionAction.spaceId,
                            ),
                        )
                    }
                    is SubscriptionAction.UnregisterNotification -> {
                        trackingManager.onScreen(
                            AnalyticsEvent2.ScreenEvent.SpaceEvent.DisableNotification(
                                analyticsScreenName = screenName,
                                spaceId = subscriptionAction.spaceId,
                            ),
                        )
                    }
                    is SubscriptionAction.RegisterNotification -> {
                        trackingManager.onScreen(
                            AnalyticsEvent2.ScreenEvent.SpaceEvent.EnableNotification(
                                analyticsScreenName = screenName,
                                spaceId = subscriptionAction.spaceId,
                            ),
                        )
                    }
                    else -> { /*do nothing*/ }
                }
            }
            is Action.OnContentClicked, is Action.ArticleAction -> {
                // Both content clicks and article actions are reported as opening a PAGE block.
                trackingManager.onScreen(
                    AnalyticsEvent2.ScreenEvent.BlockOpen(
                        analyticsScreenName = screenName,
                        blockType = BlockType.PAGE,
                    ),
                )
            }
            is Action.OnPageReactClicked -> {
                // The stream id is set only when the current analytics screen is a Stream; on any
                // other screen it is null.
                trackingManager.onScreen(
                    AnalyticsEvent2.ScreenEvent.ContentEvent.Like(
                        analyticsScreenName = screenName,
                        contentId = action.pageId,
                        streamId = (solroBexState.analyticsData as? AnalyticsScreen.Stream)?.streamId,
                    ),
                )
            }
            is Action.EventAction -> {
                // Event, post, video, playlist and learning actions each map to BlockOpen with
                // their own block type.
                trackingManager.onScreen(
                    AnalyticsEvent2.ScreenEvent.BlockOpen(
                        analyticsScreenName = screenName,
                        blockType = BlockType.EVENT,
                    ),
                )
            }
            is Action.OnPostClicked -> {
                trackingManager.onScreen(
                    AnalyticsEvent2.ScreenEvent.BlockOpen(
                        analyticsScreenName = screenName,
                        blockType = BlockType.POST,
                    ),
                )
            }
            is Action.VideoAction -> {
                trackingManager.onScreen(
                    AnalyticsEvent2.ScreenEvent.BlockOpen(
                        analyticsScreenName = screenName,
                        blockType = BlockType.VIDEO,
                    ),
                )
            }
            is Action.VideoPlaylistAction -> {
                trackingManager.onScreen(
                    AnalyticsEvent2.ScreenEvent.BlockOpen(
                        analyticsScreenName = screenName,
                        blockType = BlockType.PLAYLIST,
                    ),
                )
            }
            is Action.OnLearningClicked -> {
                trackingManager.onScreen(
                    AnalyticsEvent2.ScreenEvent.BlockOpen(
                        analyticsScreenName = screenName,
                        blockType = BlockType.LEARNING,
                    ),
                )
            }
            // LIKES
            is Action.OnArticleLikeClicked -> {
                // Like events are sent on every click, with no check of the liked state or of an
                // authenticated owner.
                trackingManager.onScreen(
                    AnalyticsEvent2.ScreenEvent.ArticleEvent.Like(
                        analyticsScreenName = screenName,
                        articleId = action.articleId,
                    ),
                )
            }
            is Action.OnContentLikeClicked -> {
                // Content likes use the same ContentEvent.Like and stream-id rule as page
                // reactions, keyed by the content id.
                trackingManager.onScreen(
                    AnalyticsEvent2.ScreenEvent.ContentEvent.Like(
                        analyticsScreenName = screenName,
                        contentId = action.contentId,
                        streamId = (solroBexState.analyticsData as? AnalyticsScreen.Stream)?.streamId,
                    ),
                )
            }
            is Action.OnEventLikeClicked -> {
                trackingManager.onScreen(
                    AnalyticsEvent2.ScreenEvent.EventItem.Like(
                        analyticsScreenName = screenName,
                        eventId = action.eventId,
                    ),
                )
            }
            else -> { /*do nothing*/ }
        }

        // The state is read again here, and entries with PENDING status are kept, so a map of A to
        // PENDING and B to SENT yields the single id A.
        val pendingItems = (store.currentState as SolroBexState).itemsViewedByUserStatus.filter {
            it.value == SendStatus.PENDING
        }
        val pendingItemsIds = pendingItems.keys.toList()
        // When no items are pending, no status change is dispatched and no viewed events are sent.
        if (pendingItemsIds.isNotEmpty()) {
            // All pending ids are marked SENT through the store before any viewed event is
            // reported.
            store.dispatch(
                OnItemsTrackingStatusChange(
                    items = pendingItemsIds,
                    blockStatus = SendStatus.SENT,
                ),
            )
            // Only Post items produce a BlockViewed event, using the id inside the post's id;
            // other pending items are just marked SENT.
            val posts = pendingItemsIds.filterIsInstance<ContentItem.Post>()
            posts.forEach { postItem ->
                trackingManager.onScreen(
                    AnalyticsEvent2.ScreenEvent.BlockViewed(
                        analyticsScreenName = screenName,
                        blockId = postItem.id.id,
                        blockType = BlockType.POST,
                    ),
                )
            }
        }
    }
}
