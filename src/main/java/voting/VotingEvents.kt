package voting

import app.content13.ContentId
import app.store3.Action2
import app.util3.ErrorMessage

/**
 * The progress of a vote on an idea post, as VoteMiddleware reports it; the voting reducer keeps it
 * as the post's loading state.
 */
sealed class VotingEvents : Action2 {
    data class Started(val postId: ContentId.PostId) : VotingEvents()
    data class Completed(val postId: ContentId.PostId) : VotingEvents()
    data class Failed(val postId: ContentId.PostId, val error: ErrorMessage) : VotingEvents()
}
