/*
 * Applies a vote on an idea post optimistically. It reads the post locally, computes new up and
 * down counts, writes them to the local source, and then sends the vote to the remote source. If
 * the remote call fails, the local vote and counts are restored to the values read before the
 * change and the error is passed on. On success the result is mapped to Unit. All work runs in
 * ioContext, which defaults to Dispatchers.IO.
 */
package app.post.vote

import api.models.ApiPostLegacy
import app.content13.ContentId
import app.content13.ContentItem
import app.mc.model.ErrorMessage
import app.result2.Result
import app.result2.mapSuccess
import app.result2.flatMapError
import app.feed.MessagingFeature
import community.post.PostVoteSummary.UserVote
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

class VoteIdeaUseCase(
    private val postLocalDataSource: VoteLocalDataSource,
    private val postRemoteDataSource: VoteRemoteDataSource,
    private val ioContext: CoroutineContext = Dispatchers.IO
) : MessagingFeature {

    interface VoteLocalDataSource {
        suspend fun findIdeaById(id: String): ContentItem.Post?
        fun updateVote(postId: String, vote: UserVote, upVotes: Int, downVotes: Int)
    }

    interface VoteRemoteDataSource {
        suspend fun sendVote(postId: String, vote: UserVote): Result
    }

    override suspend fun vote(
        postId: ContentId.PostId,
        vote: UserVote
    ): Result = withContext(ioContext) {
        // only idea posts that carry a vote summary can be voted on
        val idea = postLocalDataSource.findIdeaById(postId.id)
            ?.takeIf { it.type == ContentType.IDEA && it.vote != null }
        val voteSummary = idea?.vote
        // A missing post, a post that is not an idea, and a post without a vote summary all
        // produce this same error.
        if (idea == null || voteSummary == null) {
            return@withContext Result.Error(
                ErrorMessage(0, "Post not found or not an idea", null)
            )
        }

        // Repeating the current vote changes nothing and sends no request.
        if (voteSummary.userVote == vote) {
            return@withContext Result.Success(Unit)
        }

        // Each branch takes back the old vote's count, if there was one, and adds the new vote's
        // count. Example: with 5 up, 2 down and a previous DOWN, a new UP gives 6 up and 1 down.
        val (newUp, newDown) = when (vote) {
            UserVote.UP -> {
                val up = voteSummary.upVotes + 1
                val down = if (voteSummary.userVote == UserVote.DOWN)
                    voteSummary.downVotes - 1
                else
                    voteSummary.downVotes
                up to down
            }

            UserVote.DOWN -> {
                val up = if (voteSummary.userVote == UserVote.UP)
                    voteSummary.upVotes - 1
                else
                    voteSummary.upVotes
                val down = voteSummary.downVotes + 1
                up to down
            }

            // Clearing a vote only subtracts: with 5 up and a previous UP, the result is 4 up with
            // down unchanged.
            UserVote.NONE -> {
                val up = if (voteSummary.userVote == UserVote.UP)
                    voteSummary.upVotes - 1
                else
                    voteSummary.upVotes
                val down = if (voteSummary.userVote == UserVote.DOWN)
                    voteSummary.downVotes - 1
                else
                    voteSummary.downVotes
                up to down
            }
        }

        // This is written before the remote call, while voteSummary still holds the earlier values
        // that the rollback restores.
        postLocalDataSource.updateVote(
            postId = postId.id,
            vote = vote,
            upVotes = newUp,
            downVotes = newDown
        )

        val remoteResult = postRemoteDataSource.sendVote(postId.id, vote)
        return@withContext remoteResult
            .flatMapError { error ->
                // restore the previous local vote state
                postLocalDataSource.updateVote(
                    postId = postId.id,
                    vote = voteSummary.userVote,
                    upVotes = voteSummary.upVotes,
                    downVotes = voteSummary.downVotes
                )
                Result.Error(error)
            }
            .mapSuccess { Unit }
    }
}
