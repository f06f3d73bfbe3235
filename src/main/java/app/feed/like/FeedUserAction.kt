/*
 * Defines the closed set of actions the feed accepts from the user, each also a FeedAction. Being
 * sealed, a when over them can be exhaustive without an else branch.
 */
package app.feed.like

import app.action.FeedAction

import analytics3.AnalyticsEvent2
import app.content13.ContentId
import app.reaction.ContentKey
import app.reaction.Reaction
import app.util3.ErrorMessage
import feedback.vote.VoteType

/**
 * Actions dispatched to the feed.
 */
sealed class FeedUserAction : FeedAction {
    object Idle : FeedUserAction()

    data class Init(val isImageRatioExperimental: Boolean) : FeedUserAction()

    object Retry : FeedUserAction()
    object Reload : FeedUserAction()
    object Resume : FeedUserAction()

    /**
     * Sent once an opened web link has been handled, so the link is not opened again.
     */
    object OnReload : FeedUserAction()

    /**
     * Carries the content key, the chosen reaction and a forceAdd flag together, so one action
     * holds the whole request.
     */
    data class RequestReaction(
        val resource: ContentKey,
        val reaction: Reaction,
        val forceAdd: Boolean
    ) : FeedUserAction()

    /**
     * Uses a typed post id here, while FeedLikingState and LikeResult identify posts by plain
     * strings.
     */
    data class RequestLikePost(
        val postId: ContentId.PostId,
        val newLikeState: VoteType
    ) : FeedUserAction()

    /**
     * Carries the community and post ids along with the clicked url.
     */
    data class OnWebLinkClicked(val url: String, val communityId: String, val postId: String): FeedUserAction()
    data class TrackFeedFeature(val event: AnalyticsEvent2): FeedUserAction()
    data class ErrorHandled(val error: ErrorMessage) : FeedUserAction()
}
