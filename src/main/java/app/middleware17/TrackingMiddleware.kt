package app.middleware17

import analytics3.AnalyticsEvent
import analytics3.AnalyticsListener
import analytics3.AnalyticsScreen
import analytics3.BlockType
import app.action.Action
import app.action.SolroBexState
import app.action.BlockStatus
import app.action.FeedAction
import app.action.ItemsTrackingStatusChange
import app.action.SpaceSubscriptionAction
import app.analytics.mapper.toContentType
import app.content13.ContentItem
import app.core.fn.Middleware
import app.core.fn.Next
import app.space.subscription.SubscriptionAction
import app.store3.Store

class TrackingMiddleware(
    private val trackingManager: AnalyticsListener,
) : Middleware {

    override fun invoke(action: FeedAction, store: Store<SolroBexState>, next: Next) {
        // The action is passed on first, so the state read below already reflects it. Tracking
        // then happens after the other middleware and the reducer have run.
        next(action)
        val solroBexState = store.getState()
        val analyticsScreen = solroBexState.analyticsData
        // Without analytics data or a screen name nothing is tracked, and pending viewed items are
        // left PENDING.
        val screenName = analyticsScreen?.screenName ?: return

        when (action) {
            is Action.SpaceClicked -> {
                trackingManager.onScreen(
                    AnalyticsEvent.ScreenEvent.BlockOpen(
                        screenName = screenName,
                        blockType = BlockType.SPACE,
                    ),
                )
            }
            is SpaceSubscriptionAction -> {
                when (val subscriptionAction = action.action) {
                    is SubscriptionAction.RequestFollow -> {
                        trackingManager.onScreen(
                            AnalyticsEvent.ScreenEvent.SpaceEvent.SpaceFollow(
                                screenName = screenName,
                                spaceId = subscriptionAction.spaceId,
                            ),
                        )
                    }
                    is SubscriptionAction.UnFollowClicked -> {
                        trackingManager.onScreen(
                            AnalyticsEvent.ScreenEvent.SpaceEvent.SpaceUnfollow(
                                screenName = screenName,
                                spaceId = subscriptionAction.spaceId,
                            ),
                        )
                    }
                    is SubscriptionAction.UnregisterNotification -> {
                        trackingManager.onScreen(
                            AnalyticsEvent.ScreenEvent.SpaceEvent.SpaceDisableNotification(
                                screenName = screenName,
                                spaceId = subscriptionAction.spaceId,
                            ),
                        )
                    }
                    is SubscriptionAction.RegisterNotification -> {
                        trackingManager.onScreen(
                            AnalyticsEvent.ScreenEvent.SpaceEvent.SpaceEnableNotification(
                                screenName = screenName,
                                spaceId = subscriptionAction.spaceId,
                            ),
                        )
                    }
                    else -> { /*do nothing*/ }
                }
            }
            is Action.ContentClicked, is Action.ArticleAction -> {
                trackingManager.onScreen(
                    AnalyticsEvent.ScreenEvent.BlockOpen(
                        screenName = screenName,
                        blockType = BlockType.PAGE,
                    ),
                )
            }
            is Action.PageReactClicked -> {
                trackingManager.onScreen(
                    AnalyticsEvent.ScreenEvent.ContentEvent.ContentLike(
                        screenName = screenName,
                        contentId = action.pageId,
                        streamId = (store.getState().analyticsData as? AnalyticsScreen.StreamScreen)?.streamId,
                    ),
                )
            }
            is Action.EventAction -> {
                trackingManager.onScreen(
                    AnalyticsEvent.ScreenEvent.BlockOpen(
                        screenName = screenName,
                        blockType = BlockType.EVENT,
                    ),
                )
            }
            is Action.PostClicked -> {
                trackingManager.onScreen(
                    AnalyticsEvent.ScreenEvent.BlockOpen(
                        screenName = screenName,
                        blockType = BlockType.POST,
                    ),
                )
            }
            is Action.VideoAction -> {
                trackingManager.onScreen(
                    AnalyticsEvent.ScreenEvent.BlockOpen(
                        screenName = screenName,
                        blockType = BlockType.VIDEO,
                    ),
                )
            }
            is Action.VideoPlaylistAction -> {
                trackingManager.onScreen(
                    AnalyticsEvent.ScreenEvent.BlockOpen(
                        screenName = screenName,
                        blockType = BlockType.PLAYLIST,
                    ),
                )
            }
            is Action.LearningClicked -> {
                trackingManager.onScreen(
                    AnalyticsEvent.ScreenEvent.BlockOpen(
                        screenName = screenName,
                        blockType = BlockType.LEARNING,
                    ),
                )
            }
            // LIKES
            is Action.ArticleLikeClicked -> {
                trackingManager.onScreen(
                    AnalyticsEvent.ScreenEvent.ArticleEvent.ArticleLike(
                        screenName = screenName,
                        articleId = action.articleId,
                    ),
                )
            }
            is Action.ContentLikeClicked -> {
                trackingManager.onScreen(
                    AnalyticsEvent.ScreenEvent.ContentEvent.ContentLike(
                        screenName = screenName,
                        contentId = action.contentId,
                        streamId = (store.getState().analyticsData as? AnalyticsScreen.StreamScreen)?.streamId,
                    ),
                )
            }
            is Action.EventLikeClicked -> {
                trackingManager.onScreen(
                    AnalyticsEvent.ScreenEvent.EventItem.EventLike(
                        screenName = screenName,
                        eventId = action.eventId,
                    ),
                )
            }
            else -> { /*do nothing*/ }
        }

        // Runs after every action once a screen name is known. It collects items whose view status
        // is still PENDING.
        val pendingItems = store.getState().itemsViewedByUserStatus.filter {
            it.value == BlockStatus.PENDING
        }
        val pendingItemsIds = pendingItems.keys.toList()
        if (pendingItemsIds.isNotEmpty()) {
            // They are marked SENT before the events go out, so an action dispatched in the
            // meantime does not report them twice.
            store.dispatch(
                ItemsTrackingStatusChange(
                    trackedItemIdentifiers = pendingItemsIds,
                    status = BlockStatus.SENT,
                ),
            )
            // Only post items produce a BlockViewed event. Other pending items are marked SENT
            // with no event.
            val posts = pendingItemsIds.filterIsInstance<ContentItem.Post>()
            posts.forEach { postItem ->
                trackingManager.onScreen(
                    AnalyticsEvent.ScreenEvent.BlockViewed(
                        screenName = screenName,
                        postId = postItem.id.id,
                        postContentType = toContentType(postItem),
                    ),
                )
            }
        }
    }
}
