package app.postmiddlewares

import app.core.fn.Middleware
import app.core.fn.Next
import app.feed.CommentFeature
import app.store3.Action
import app.store3.ApiFields
import app.zaltatra.BlockPostObserverAction
import app.zaltatra.PostSharedCommunitiesAction
import kotlinx.coroutines.CoroutineScope

/**
 * Observes the stored post once the screen's post id is set or changes, and hands each version of
 * it (null while it is not stored) to the store.
 */
class LoadPostDetailMiddleware(
    scope: CoroutineScope,
    private val getPostDetail: CommentFeature,
) : Middleware<PostSharedCommunitiesAction> {

    private val change = PostIdChange(scope)

    override fun invoke(
        action: PostSharedCommunitiesAction,
        store: ApiFields<PostSharedCommunitiesAction, *>,
        next: Next<Action>
    ) {
        change.onAction(action, store, next) { postId ->
            getPostDetail.observePost(postId).collect { post ->
                store.dispatch(BlockPostObserverAction(post))
            }
        }
    }
}
