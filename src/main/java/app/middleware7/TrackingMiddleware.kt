/*
 * Sends analytics events for feed actions after the reducers have run. Events cover registration
 * changes, opened video links, feature events carried by the action, and a feed that has turned
 * empty. Only the empty-feed check uses the state, comparing the block list from before and after
 * next(action); the other cases work from the action alone. Any other action passes through with
 * no event.
 */
package app.middleware7

import app.store3.Action
import app.store3.ApiFields
import analytics3.AnalyticsEvent2
import analytics3.AnalyticsListener
import app.content13.RegisterState
import app.core.fn.Middleware
import app.core.fn.Next
import app.deeplink2.LinkResolver
import app.destination.Destination
import app.feed.like.FeedItemsLoaded
import app.action.FeedAction
import app.feed.like.FeedState
import app.feed.like.FeedUserAction
import feed.SharedActionWrapper
import app.registration.events.RegistrationEvent
import app.video.state.PlaylistOrVideo

class TrackingMiddleware(
    private val trackingManager: AnalyticsListener,
    private val linkResolver: LinkResolver
) : Middleware<FeedAction> {

    override operator fun invoke(action: FeedAction, store: ApiFields<FeedAction, *>, next: Next<Action>) {
        // Captured before next(action) so the empty-feed check can tell whether the reducers
        // changed the block list.
        val prevState = store.currentState as FeedState
        next(action)
        val state = store.currentState as FeedState
        when (action) {
            is SharedActionWrapper -> {
                val registrationEvent = action.sharedAction
                if (registrationEvent is RegistrationEvent.RequestRegisterEvent) {
                    val newRegisterStatus = registrationEvent.newRegisterStatus
                    val resourceId = registrationEvent.eventIdentifier.id
                    // GOING sends a register event; any other new status sends an unregister
                    // event.
                    val eventName = if (newRegisterStatus == RegisterState.GOING) {
                        AnalyticsEvent2.CommunityFeedEventRegister(
                            eventId = resourceId
                        )
                    } else {
                        AnalyticsEvent2.CommunityFeedEventUnregister(
                            eventId = resourceId
                        )
                    }
                    trackingManager.onScreen(eventName)
                }
            }

            is FeedUserAction.OnWebLinkClicked -> {
                // Resolves the action's own URL; a link that resolves to null sends no event.
                val destination = linkResolver.resolve(action.url) ?: return
                // Of the destinations listed, only PlayVideo produces an event; the others, and
                // any unlisted destination, are ignored.
                when (destination) {
                    is Destination.Web,
                    is Destination.Journeys,
                    is Destination.Enrollment,
                    is Destination.Content,
                    is Destination.Space,
                    is Destination.GarriLio,
                    is Destination.Learning,
                    is Destination.TargetRedirect,
                    is Destination.MicroApp,
                    is Destination.User,
                    is Destination.PlayVideoGallery -> Unit

                    is Destination.PlayVideo -> {
                        // playlistId is null when the identifier is not a Playlist.
                        val playlistId = (destination.identifier as? PlaylistOrVideo.Playlist)?.playlistId
                        trackingManager.onScreen(
                            AnalyticsEvent2.CommunityFeedPlayVideoOpen(
                                playlistId = playlistId,
                                videoId = destination.identifier.videoId,
                                communityId = action.communityId,
                                postId = action.postId
                            )
                        )
                    }

                    else -> Unit
                }
            }

            is FeedUserAction.TrackFeedFeature -> {
                trackingManager.onScreen(action.event)
            }

            is FeedItemsLoaded -> {
                val prevBlocks = prevState.blockListLatest
                val blocks = state.blockListLatest
                // Fires only on a change to null or empty, so repeated empty loads count once.
                // Previous [a, b] then [] sends the event, previous [] then [] sends none, and
                // previous null then [] counts as a change and sends it.
                if (prevBlocks != blocks && blocks.isNullOrEmpty()) {
                    trackingManager.onScreen(AnalyticsEvent2.CommunityFeedEmpty)
                }
            }
            else -> return
        }

    }

}
