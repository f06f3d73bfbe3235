/*
 * Sends reactions for one piece of content through a remote data source and turns a successful
 * response into a domain value. The whole call runs on computationContext, which is
 * Dispatchers.Default unless a caller passes another.
 */
package app.reactions

import app.reaction.ContentKey
import app.reaction.Reaction
import app.reaction.models.ApiReactionUsersResponse
import app.reactions.domain.LinkFeature
import app.result2.Result
import app.result2.mapSuccess
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import mediaurl.ImageUrlBuilder

class ReactionRepository2(
    private val reactionRemoteDataSource: ReactionRemoteDataSource,
    private val userImageUrlBuilder: ImageUrlBuilder,
    private val computationContext: CoroutineContext = Dispatchers.Default,
) :
    LinkFeature {

    override suspend fun sendReaction(
        contentId: String,
        reactions: List<Reaction>,
        contentKey: ContentKey,
        label: String?,
    ): Result = withContext(computationContext) {
        val result = reactionRemoteDataSource.sendReaction(contentId, contentKey, reactions, label)
        result.mapSuccess {
            (it as ApiReactionUsersResponse).toDomain(userImageUrlBuilder)
        }
    }

    /**
     * The network contract takes contentKey before reactions, the reverse of the order in
     * sendReaction above, so arguments are passed by position in that order.
     */
    interface ReactionRemoteDataSource {

        suspend fun sendReaction(
            contentId: String,
            contentKey: ContentKey,
            reactions: List<Reaction>,
            label: String?,
        ): Result
    }
}
