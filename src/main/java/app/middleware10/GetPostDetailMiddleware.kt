/*
 * Keeps one live observation of the displayed post, restarting it on Init or when the reducer
 * changes the post id, and dispatches each emitted post back to the store.
 */
package app.middleware10

import app.store3.ApiFields
import app.content13.ContentId
import app.core.fn.Middleware
import app.core.fn.Next
import app.effects.PostDetailLoadStarted
import app.store3.Action
import app.feed.CommentFeature
import app.feed.action.BlockPostObserverAction
import app.feed.action.PostAction
import app.feed.action.PostDetailsState
import app.store3.Store
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class GetPostDetailMiddleware(
    private val scope: CoroutineScope,
    private val getPostDetail: CommentFeature,
) : Middleware<Action> {

    private var job: Job? = null

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        // The id is read before next so that comparing it with the value read afterwards catches
        // an id changed by this very action.
        val prevPostId = (store.currentState as PostDetailsState).arguments.postId
        next.invoke(action)
        val postId = (store.currentState as PostDetailsState).arguments.postId

        if (action is PostAction.Init || prevPostId != postId) {
            // Cancelling first means the stream for id 5 is stopped before the stream for id 7
            // starts being collected.
            job?.cancel()

            job = scope.launch {
                store.dispatchShared(PostDetailLoadStarted(postId))
                getPostDetail.observePost(ContentId.PostId(postId))
                    .collect { post ->
                        store.dispatch(BlockPostObserverAction(post))
                    }
            }
        }
    }
}
