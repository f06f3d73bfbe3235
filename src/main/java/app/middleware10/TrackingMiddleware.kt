package app.middleware10

import app.store3.Action

import analytics3.AnalyticsEvent2
import analytics3.AnalyticsListener
import app.content13.RegisterState
import app.core.fn.Middleware
import app.core.fn.Next
import app.deeplink2.LinkResolver
import app.destination.Destination
import app.feed.action.ForwardedAction
import app.feed.action.PostAction
import app.feed.action.PostDetailsState
import app.registration.events.RegistrationEvent
import app.saved.SavedItemAction
import app.video.state.PlaylistOrVideo

class TrackingMiddleware(
    private val trackingManager: AnalyticsListener,
    private val linkResolver: LinkResolver,
) : Middleware<app.feed.action.Action, app.store3.Store, Next> {

    override fun invoke(action: app.feed.action.Action, store: app.store3.Store, next: Next<Action>) {
        // The post id is taken before next so that edit, video and save events use the post shown
        // when the action arrived, even if the action replaces it.
        val state = store.state as PostDetailsState
        val post = state.post
        val postId = post?.id
        next(action)
        when {
            action is PostAction.OnDetailsDisplayed -> {
                trackingManager.onScreen(
                    AnalyticsEvent2.PostDetails(
                        communityId = action.communityId,
                        postId = action.postId
                    )
                )
            }

            action is PostAction.RequestLikePost -> {
                trackingManager.onScreen(
                    AnalyticsEvent2.PostDetailsLike(
                        communityId = action.communityId,
                        postId = action.postId,
                    )
                )
            }

            // The emoji reaction reuses the like event and is skipped when the space id is not yet
            // known.
            action is PostAction.RequestEmojiReactionToPost -> {
                (store.currentState as PostDetailsState).space?.spaceId?.id?.let { spaceId ->
                    trackingManager.onScreen(
                        AnalyticsEvent2.PostDetailsLike(
                            spaceId,
                            action.forceAdd,
                        )
                    )
                }
            }

            action is PostAction.ShareInCommunity -> {
                trackingManager.onScreen(AnalyticsEvent2.CommunityShareEvent.ShareInCommunityAction)
            }

            action is PostAction.CommentOrPostLink -> {
                // The link is logged only when the post id, space id and a resolved destination
                // are all present; a missing one returns without an event.
                val postId = postId?.id ?: return
                (store.currentState as PostDetailsState).space?.spaceId?.id?.let { spaceId ->
                    val destination =
                        linkResolver.resolve(action.link) ?: return
                    // Only video destinations produce an event; every other resolved link is
                    // ignored.
                    val event = when {
                        destination is Destination.PlayVideo -> {
                            // The playlist id is null when the identifier is a single video rather
                            // than a playlist.
                            val playlistId = (destination.identifier as? PlaylistOrVideo.Playlist)?.playlistId
                            val videoId = destination.identifier.videoId
                            when (action) {
                                is PostAction.CommentOrPostLink.PostLink -> {
                                    AnalyticsEvent2.PostDetailsPlayVideoOpen(
                                        playlistId = playlistId,
                                        videoId = videoId,
                                        communityId = spaceId,
                                        postId = postId
                                    )
                                }

                                is PostAction.CommentOrPostLink.CommentLink -> {
                                    AnalyticsEvent2.PostCommentPlayVideoOpen(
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
                    if (event != null) {
                        trackingManager.onScreen(event)
                    }
                }
            }

            action is PostAction.OnEditPostTapped -> {
                val postId = postId?.id ?: return
                trackingManager.onScreen(
                    AnalyticsEvent2.PostDetailsEdit(
                        postId = postId,
                    )
                )
            }

            action is PostAction.OnPlayVideoTapped -> {
                val postId = postId?.id ?: return
                (store.currentState as PostDetailsState).space?.spaceId?.id?.let { spaceId ->
                    trackingManager.onScreen(
                        AnalyticsEvent2.PostDetailsPlayVideoOpen(
                            videoId = action.videoId,
                            communityId = spaceId,
                            postId = postId,
                        )
                    )
                }
            }

            action is PostAction.OnReportPostTapped -> {
                trackingManager.onScreen(AnalyticsEvent2.PostDetailsReportPost)
            }

            action is ForwardedAction -> when {
                // Forwarded actions are matched by their wrapped action, so save and registration
                // changes made from this screen are tracked here.
                action.wrapped is SavedItemAction.SetSaved -> {
                    postId?.id?.let {
                        trackingManager.onScreen(
                            when (action.wrapped.isSaved) {
                                true -> AnalyticsEvent2.PostDetailsSave(
                                    postId = it
                                )

                                false -> AnalyticsEvent2.PostDetailsUnsave(
                                    postId = it
                                )
                            }
                        )
                    }
                }

                action.wrapped is RegistrationEvent.RequestRegisterEvent -> {
                    trackingManager.onScreen(
                        when (action.wrapped.newRegisterStatus) {
                            RegisterState.GOING -> AnalyticsEvent2.PostDetailsEventRegister(
                                eventId = action.wrapped.eventIdentifier.id
                            )

                            else -> AnalyticsEvent2.PostDetailsEventUnregister(
                                eventId = action.wrapped.eventIdentifier.id
                            )
                        }
                    )
                }
            }
        }
    }
}
