/*
 * Reports analytics for post-details actions after they pass through next, choosing the event from
 * the action type. The post id comes from the state before next, and the space id from the state
 * after it. When a required id is missing, that case sends nothing. Save and event-registration
 * actions arrive inside a WrappedAction. Links are resolved with LinkResolver, and only video
 * destinations are tracked.
 */
package app.middleware10

import app.store3.Action

import analytics3.AnalyticsEvent2
import analytics3.AnalyticsListener
import analytics3.DocumentType
import app.content13.RegisterState
import app.core.fn.Middleware
import app.core.fn.Next
import app.deeplink2.LinkResolver
import app.destination.Destination
import app.feed.action.PostAction
import app.feed.action.PostDetailsState
import app.registration.events.RegistrationEvent
import app.events.WrappedAction
import app.store3.ApiFields
import saveditem.SavedItemAction
import app.video.state.PlaylistOrVideo

class TrackingMiddleware(
    private val trackingManager: AnalyticsListener,
    private val linkResolver: LinkResolver,
) : Middleware<Action> {

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        val state = store.currentState as PostDetailsState
        val post = state.post
        // Because the post id is captured before next runs, an action that replaces or clears the
        // post still reports the post that was shown when it arrived.
        val postId = post?.id
        // The action is forwarded before tracking. A return in any branch below therefore only
        // skips the analytics event.
        next(action)
        when {
            // Both ids come from the action, not from the state.
            action is PostAction.OnDetailsDisplayed -> {
                trackingManager.onScreen(
                    DocumentType.PostDetails(
                        communityId = action.communityId,
                        postId = action.postId
                    )
                )
            }

            action is PostAction.RequestLikePost -> {
                trackingManager.onScreen(
                    DocumentType.PostDetailsLike(
                        communityId = action.communityId,
                        postId = action.postId,
                    )
                )
            }

            // Emoji reactions are reported with the same PostDetailsLike event as likes. The
            // community id is read from the space in the state, and no space means no event.
            action is PostAction.RequestEmojiReactionToPost -> {
                (store.currentState as PostDetailsState).space?.spaceId?.id?.let { spaceId ->
                    trackingManager.onScreen(
                        DocumentType.PostDetailsLike(
                            communityId = spaceId,
                            postId = action.postId,
                        )
                    )
                }
            }

            action is PostAction.OnSharePostWithCommunityTapped -> {
                trackingManager.onScreen(AnalyticsEvent2.CommunityShareEvent.ShareInCommunityAction)
            }

            // This branch needs the post id, the space id and a resolvable link. If any of them is
            // missing, nothing is sent.
            action is PostAction.CommentOrPostLink -> {
                val postId = postId?.id ?: return
                (store.currentState as PostDetailsState).space?.spaceId?.id?.let { spaceId ->
                    val destination =
                        linkResolver.resolve(action.url) ?: return
                    val event = when {
                        destination is Destination.PlayVideo -> {
                            // The playlist id is set only when the identifier is a Playlist.
                            // Otherwise it is null, while the video id is read in both cases.
                            val playlistId = (destination.identifier as? PlaylistOrVideo.Playlist)?.playlistId
                            val videoId = destination.identifier.videoId
                            // A link from the post body and a link from a comment give different
                            // events. The comment variant also carries the commentId.
                            when (action) {
                                is PostAction.CommentOrPostLink.Post -> {
                                    DocumentType.PostDetailsPlayVideoOpen(
                                        playlistId = playlistId,
                                        videoId = videoId,
                                        communityId = spaceId,
                                        postId = postId
                                    )
                                }

                                is PostAction.CommentOrPostLink.Comment -> {
                                    DocumentType.PostCommentPlayVideoOpen(
                                        playlistId = playlistId,
                                        videoId = videoId,
                                        communityId = spaceId,
                                        postId = postId,
                                        commentId = action.commentId
                                    )
                                }
                            }
                        }

                        else -> null
                    }
                    // Destinations other than PlayVideo yield null and are not tracked.
                    if (event != null) {
                        trackingManager.onScreen(event)
                    }
                }
            }

            // Editing reports only the post id, with no community id.
            action is PostAction.OnEditPostTapped -> {
                val postId = postId?.id ?: return
                trackingManager.onScreen(
                    DocumentType.PostDetailsEdit(
                        postId = postId,
                    )
                )
            }

            // The video id comes from the action. The post id and space id must both be present.
            action is PostAction.OnPlayVideoTapped -> {
                val postId = postId?.id ?: return
                (store.currentState as PostDetailsState).space?.spaceId?.id?.let { spaceId ->
                    trackingManager.onScreen(
                        DocumentType.PostDetailsPlayVideoOpen(
                            videoId = action.videoId,
                            communityId = spaceId,
                            postId = postId,
                        )
                    )
                }
            }

            // Reporting a post and sharing to a community send fixed events that carry no ids.
            action is PostAction.OnReportPostTapped -> {
                trackingManager.onScreen(AnalyticsEvent2.PostDetailsReportPost)
            }

            // Shared actions inside a WrappedAction other than these two are not tracked.
            action is WrappedAction -> when {
                action.sharedAction is SavedItemAction.SetSaved -> {
                    // With no post in the state, a save toggle sends nothing.
                    postId?.id?.let {
                        trackingManager.onScreen(
                            when (action.sharedAction.isSaved) {
                                // isSaved = true reports PostDetailsSave, and false reports
                                // PostDetailsUnsave for the same post id.
                                true -> DocumentType.PostDetailsSave(
                                    postId = it
                                )

                                false -> DocumentType.PostDetailsUnsave(
                                    postId = it
                                )
                            }
                        )
                    }
                }

                action.sharedAction is RegistrationEvent.RequestRegisterEvent -> {
                    trackingManager.onScreen(
                        when (action.sharedAction.newRegisterStatus) {
                            // Only GOING counts as registering. Every other RegisterState is
                            // reported as an unregister.
                            RegisterState.GOING -> DocumentType.PostDetailsEventRegister(
                                eventId = action.sharedAction.eventIdentifier.id
                            )

                            else -> DocumentType.PostDetailsEventUnregister(
                                eventId = action.sharedAction.eventIdentifier.id
                            )
                        }
                    )
                }
            }
        }
    }
}
