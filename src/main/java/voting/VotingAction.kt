package voting

import app.content13.ContentId
import app.store3.Effect
import community.post.PostVoteSummary.UserVote

/**
 * The vote that a user casts on an idea post. previousVote is the post's vote before this one, so
 * that casting the same vote again clears it.
 */
sealed class VotingAction : Effect {
    data class Vote(
        val postId: ContentId.PostId,
        val previousVote: UserVote?,
        val vote: UserVote
    ) : VotingAction()
}
