/*
 * Handles like requests on comments. invoke finds the comment in the loaded list and checks its
 * like state. Unless that state is already loading, updateVote sends a started event down the
 * chain and launches a repository call with the requested checked flag and the current like count.
 * The result becomes a success or failure event dispatched through the store, and a per-comment
 * job map makes a newer like request cancel the earlier in-flight call.
 */
package app.middleware10

import app.store3.ApiFields
import app.comment2.CommentRepository
import app.comment2.ResourceItem
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.feed.action.CommentEvent
import app.feed.action.PostAction
import app.feed.action.PostDetailsState
import app.store3.SimpleLoadingState
import app.store3.Store
import comment.PrefetchResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

public class PostVoteMiddleware(
    private val scope: CoroutineScope,
    val useCase: CommentRepository
) : Middleware<Action> {

    private var pendingJobs = mutableMapOf<String, Job>()

    private fun updateVote(
        store: ApiFields<Action, *>,
        next: Next<Action>,
        resourceItem: ResourceItem,
        commentId: String,
        isChecked: Boolean,
        count: Int
    ) {
        next(CommentEvent.OnStarted(commentId))

        pendingJobs[commentId]?.cancel()
        pendingJobs[commentId] = scope.launch {
            when (val result = useCase.updateReactionCount(commentId, resourceItem, isChecked, count)) {
                is PrefetchResult.Success -> store.dispatch(CommentEvent.OnSucceed(commentId))
                is PrefetchResult.Error -> store.dispatch(CommentEvent.OnFailed(commentId, result.error))
            }
        }
    }

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        if (action is PostAction.RequestLikeComment) {
            val state = (store.currentState as PostDetailsState)
            // If the entity identifier, the comment list or the comment itself is missing, the
            // like request is dropped without calling next.
            val resourceItem = state.commentableEntityIdentifier ?: return
            val list = state.commentList?.comments ?: return
            val item = list.firstOrNull { it.id == action.commentId } ?: return
            // While an earlier like for this comment is still loading, the new request is dropped
            // rather than queued, and it is not forwarded either.
            val isLoading = state.postCommentsLikeLoadingState[item.id]?.state is SimpleLoadingState.Loading

            if (!isLoading) {
                // The current likesCount is passed so the repository can compute the new count from
                // isChecked.
                updateVote(store, next, resourceItem, item.id, action.isChecked, item.likesCount)
            }
        } else {
            // forward all other actions
            next(action)
        }
    }
}
