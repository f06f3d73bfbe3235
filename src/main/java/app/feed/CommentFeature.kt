package app.feed

import app.content13.ContentId
import app.content13.ContentItem
import kotlinx.coroutines.flow.Flow

/**
 * Observes a post in the local store (PostFlowProvider, which the services hand out as their
 * document repository; the post details show it through GetPostDetailMiddleware). The flow
 * emits null while the post is not stored.
 */
interface CommentFeature {
    fun observePost(postId: ContentId.PostId): Flow<ContentItem.Post?>
}
