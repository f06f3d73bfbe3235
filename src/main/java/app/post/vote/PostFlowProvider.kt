package app.post.vote

import app.content13.ContentId.PostId
import app.content13.ContentItem
import e81.h_2
import e81.j_2
import feature.CommentFeature

class PostFlowProvider(
    private val postLocalDataSource: PostLocalDao,
) : CommentFeature {

    /**
     * Wraps the DAO flow unchanged. The flow emits null while the post is not cached locally.
     */
    override fun observePost(postId: PostId): h_2<ContentItem.Post?> {
        return j_2.z(
            postLocalDataSource
                .postFlow(postId.id)
        )
    }

    interface PostLocalDao {
        fun postFlow(postId: String): h_2<ContentItem.Post?>
    }
}
