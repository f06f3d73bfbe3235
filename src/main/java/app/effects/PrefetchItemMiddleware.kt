/*
 * Handles like clicks by sending a comment's like state and current like count to the repository,
 * with progress reported as comment fetch events. Only OnLikeClicked is intercepted, and every
 * other action is passed on through next. A per-comment job map makes a newer request for the same
 * comment cancel the earlier one.
 */
package app.effects

import app.store3.ApiFields
import app.store3.Action
import app.comment.action.CommentAction
import app.comment.action.CommentFetchEvent
import app.comment.action.ContentDetailsState
import app.comment2.CommentRepository
import app.comment2.ResourceItem
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.SimpleLoadingState
import app.store3.Store
import comment.PrefetchResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PrefetchItemMiddleware(
    private val scope: CoroutineScope,
    private val useCase: CommentRepository
) : Middleware<Action> {

    private val jobs = mutableMapOf<String, Job?>()

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        when (action) {
            is CommentAction.OnLikeClicked -> {
                val state = store.currentState as ContentDetailsState
                // Without an identifier or a matching comment the click returns early and is not
                // forwarded, and unlike the hide and mark-as-relevant handlers, content is not
                // checked.
                val item = state.commentableEntityIdentifier ?: return
                val comment = state.commentList?.comments?.find { comment ->
                    comment.id == action.commentId
                } ?: return
                val loadingState = state.commentsLikeLoadingState[comment.id]
                // The flag comes from action.isChecked and the count is the comment's likesCount
                // as read before the update, so a comment with 4 likes sends 4.
                if(loadingState !is SimpleLoadingState.Loading) {
                    // Ignore the action while an operation for the same comment is ongoing
                    launchPrefetch(store, next, item, comment.id, action.isChecked, comment.likesCount)
                }
            }
            else ->  {
                next(action)
            }
        }
    }

    private fun launchPrefetch(
        store: ApiFields<Action, *>,
        next: Next<Action>,
        resourceItem: ResourceItem,
        commentId: String,
        flag: Boolean,
        count: Int
    ) {
        next(CommentFetchEvent.OnStarted(commentId))

        jobs[commentId]?.cancel()

        jobs[commentId] = scope.launch {
            when (val result = useCase.updateReactionCount(commentId, resourceItem, flag, count)) {
                is PrefetchResult.Success -> {
                    store.dispatch(CommentFetchEvent.OnSucceed(commentId))
                }
                is PrefetchResult.Error ->
                    store.dispatch(CommentFetchEvent.OnFailed(commentId, result.error))
            }
        }
    }
}
