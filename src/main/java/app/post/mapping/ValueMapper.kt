package app.post.mapping

import com.calvinor.android.http.model.ApiPostVote
import feedback.vote.VoteTarget

/** The user's own vote on a post, as `PostMapper` keeps it on the post. */
internal object ValueMapper {

    fun toVote(vote: ApiPostVote): VoteTarget = when (vote) {
        ApiPostVote.UP -> VoteTarget.UP
        ApiPostVote.DOWN -> VoteTarget.DOWN
    }
}
