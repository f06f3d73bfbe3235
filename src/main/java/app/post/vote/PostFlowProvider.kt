/*
 * Exposes a post as a Flow by unwrapping the PostId to its string id and passing it to the local
 * DAO, whose flow may emit null.
 */
package app.post.vote

import app.content13.ContentId.PostId
import app.content13.ContentItem
import app.feed.CommentFeature
import kotlinx.coroutines.flow.Flow

class PostFlowProvider(
    private val postLocalDataSource: PostLocalDao,
) : CommentFeature {

    override fun observePost(postId: PostId): Flow<ContentItem.Post?> {
        return postLocalDataSource
            .postFlow(postId.id)
    }

    interface PostLocalDao {
        fun postFlow(postId: String): Flow<ContentItem.Post?>
    }
}
