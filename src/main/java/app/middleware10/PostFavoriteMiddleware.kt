/*
 * Toggles a comment's relevant mark when a mark-as-relevant request arrives for a loaded post that
 * has a commentable entity. invoke looks up the comment and checks its marking state. Unless that
 * state is already loading, it sends a MarkAsRelevantCommentAction with the flipped value down the
 * chain and starts a repository call whose result is dispatched through the store. Jobs are kept
 * per comment id, so a newer request for the same comment cancels the older call.
 */
package app.middleware10

import app.store3.ApiFields
import app.comment2.CommentRepository
import app.comment2.ResourceItem
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.feed.action.MarkAsRelevantCommentAction
import app.feed.action.PostAction
import app.feed.action.PostDetailsState
import app.store3.ResultState
import app.store3.SimpleLoadingState
import app.store3.Store
import comment.OpenResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

public class PostFavoriteMiddleware(
    private val scope: CoroutineScope,
    val useCase: CommentRepository
) : Middleware<Action> {

    /**
     * Keyed by comment id; an entry is replaced by a newer job but never removed after its job
     * ends.
     */
    private var pendingJobs = mutableMapOf<String, Job>()

    private fun updateFavorite(
        store: ApiFields<Action, *>,
        next: Next<Action>,
        resourceItem: ResourceItem,
        commentId: String,
        newValue: Boolean
    ) {
        next(MarkAsRelevantCommentAction(commentId, newValue, ResultState.Unstarted))

        pendingJobs[commentId]?.cancel()
        pendingJobs[commentId] = scope.launch {
            when (val result = useCase.toggleReaction(commentId, resourceItem, newValue)) {
                is OpenResult.Success -> store.dispatch(MarkAsRelevantCommentAction(commentId, newValue, ResultState.Pending))
                is OpenResult.Error -> store.dispatch(MarkAsRelevantCommentAction(commentId, newValue, ResultState.Failed(result.error)))
            }
        }
    }

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        val state = (store.currentState as PostDetailsState)
        val post = state.post
        val resourceItem = state.commentableEntityIdentifier

        if (action is PostAction.RequestMarkAsRelevantComment && post != null && resourceItem != null) {
            // A comment that is not in the loaded list is forwarded unchanged instead of toggled;
            // for example, a request for id "c9" that no listed comment has passes straight
            // through.
            val item = state.commentList?.comments?.firstOrNull { it.id == action.commentId } ?: return next(action)
            val isLoading = state.commentMarkAsRelevantStates[item.id]?.state is SimpleLoadingState.Loading
            if (!isLoading) {
                updateFavorite(store, next, resourceItem, item.id, !item.isMarkedAsRelevant)
            } else {
                next(action)
            }
        } else {
            // forward all other actions
            next(action)
        }
    }
}
