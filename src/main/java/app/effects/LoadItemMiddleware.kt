/*
 * Intercepts hide clicks on comments and runs the flag update against the repository, reporting
 * progress as comment post events. It looks the comment up in the current list and derives the new
 * flag from the comment's status and its parent's. It skips the click while that comment's hide
 * loading state is Loading. One job is kept per comment id, so a repeat run replaces the earlier
 * one.
 */
package app.effects

import app.store3.ApiFields
import app.store3.Action
import app.comment.action.CommentAction
import app.comment.action.CommentPostEvent
import app.comment.action.ContentDetailsState
import app.comment2.CommentRepository
import app.comment2.ResourceItem
import app.core.fn.Middleware
import app.core.fn.Next
import app.customer.ItemStatus
import app.store3.SimpleLoadingState
import app.store3.Store
import comment.LoadResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class LoadItemMiddleware(
    private val scope: CoroutineScope,
    private val useCase: CommentRepository
) : Middleware<Action> {

    /**
     * Holds the running update for each comment id, and an entry is cancelled before it is
     * replaced.
     */
    private val jobs = mutableMapOf<String, Job?>()

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        val content = (store.currentState as ContentDetailsState).content
        val item = (store.currentState as ContentDetailsState).commentableEntityIdentifier
        when {
            // A matched hide click is never forwarded with next; only the OnStarted event travels
            // on, and if the comment is not in the list nothing is passed on at all.
            action is CommentAction.OnHideClicked && content != null && item != null -> {
               val comment = (store.currentState as ContentDetailsState).commentList?.comments?.find { comment ->
                   comment.id == action.commentId
               }
                val parentId = comment?.parentId
                if (comment != null) {
                    // Example: a visible comment under a hidden parent gives hidden = true, so the
                    // flag sent is false, while with neither hidden the flag is true.
                    val parent = if(parentId != null) (store.currentState as ContentDetailsState).commentList?.comments?.find { comment ->
                        comment.id == parentId
                    } else null
                    // Hidden when the comment or its parent is hidden
                    val hidden = comment.status == ItemStatus.HIDE || parent?.status == ItemStatus.HIDE
                    val loadingState = (store.currentState as ContentDetailsState).commentsHideLoadingState[comment.id]
                    if(loadingState !is SimpleLoadingState.Loading) {
                        // Ignore the action while an operation for the same comment is ongoing
                        launchLoad(store,next, item, comment.id, !hidden)
                    }
                }
            }
            else -> {
                next(action)
            }
        }
    }

    private fun launchLoad(
        store: ApiFields<Action, *>,
        next: Next<Action>,
        resourceItem: ResourceItem,
        commentId: String,
        flag: Boolean
    ) {
        next(CommentPostEvent.OnStarted(commentId))

        jobs[commentId]?.cancel()

        jobs[commentId] = scope.launch {
            when (val result = useCase.setCommentFlag(commentId, resourceItem, flag)) {
                is LoadResult.Success -> {
                    store.dispatch(CommentPostEvent.OnSucceed(commentId))
                }
                is LoadResult.Error ->
                    store.dispatch(CommentPostEvent.OnFailed(commentId, result.error))
            }
        }
    }

}
