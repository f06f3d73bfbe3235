package app.feed

import app.content13.ContentId
import app.result2.Result
import community.post.PostVoteSummary.UserVote

/**
 * Casts the user's vote on an idea post; NONE clears it (VoteIdeaUseCase, which the services hand
 * out as their board repository). A success carries Unit, a failure the app.mc.model.ErrorMessage.
 */
interface MessagingFeature {
    suspend fun vote(postId: ContentId.PostId, vote: UserVote): Result
}
