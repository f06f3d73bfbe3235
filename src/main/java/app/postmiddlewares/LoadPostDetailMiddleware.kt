package app.postmiddlewares

import app.core.fn.Middleware
import app.core.fn.Next
import app.feed.CommentFeature
import app.store3.Action
import app.store3.ApiFields
import app.zaltatra.BlockPostObserverAction
import app.zaltatra.PostSharedCommunitiesAction
import app.zaltatra.PostSharedCommunitiesListState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Observes the stored post once the screen's post id is set or changes, and hands each version of
 * it (null while it is not stored) to the store.
 */
class LoadPostDetailMiddleware(
    private val scope: CoroutineScope,
    private val getPostDetail: CommentFeature,
) : Middleware<PostSharedCommunitiesAction> {

    private var job: Job? = null

    override fun invoke(
        action: PostSharedCommunitiesAction,
        store: ApiFields<PostSharedCommunitiesAction, *>,
        next: Next<Action>
    ) {
        val prevPostId = (store.currentState as PostSharedCommunitiesListState).currentPostIdentifier
        next.invoke(action)
        val postId = (store.currentState as PostSharedCommunitiesListState).currentPostIdentifier ?: return

        if (postId != prevPostId) {
            job?.cancel()
            job = scope.launch {
                getPostDetail.observePost(postId).collect { post ->
                    store.dispatch(BlockPostObserverAction(post))
                }
            }
        }
    }
}
