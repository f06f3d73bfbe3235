/*
 * Hides or unhides a comment when a hide request arrives for a loaded post that has a commentable
 * entity. invoke derives the current hidden state from the comment and its parent, then checks the
 * comment's hiding state. Unless that state is already loading, updateHidden sends a pending
 * HideCommentAction down the chain and launches a repository call whose outcome is dispatched
 * through the store. Jobs are stored per comment id, so a repeat request cancels the earlier call.
 */
package app.middleware10

import app.store3.ApiFields
import app.comment2.CommentRepository
import app.comment2.ResourceItem
import app.core.fn.Middleware
import app.core.fn.Next
import app.customer.ItemStatus
import app.store3.Action
import app.feed.action.HideCommentAction
import app.feed.action.PostAction
import app.feed.action.PostDetailsState
import app.store3.ResultState
import app.store3.SimpleLoadingState
import app.store3.Store
import comment.LoadResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

public class PostHideMiddleware(
    private val scope: CoroutineScope,
    val useCase: CommentRepository
) : Middleware<Action> {

    private var pendingJobs = mutableMapOf<String, Job>()

    private fun updateHidden(
        store: ApiFields<Action, *>,
        next: Next<Action>,
        resourceItem: ResourceItem,
        commentId: String,
        visible: Boolean
    ) {
        next(HideCommentAction(commentId, !visible, ResultState.Pending))

        pendingJobs[commentId]?.cancel()
        pendingJobs[commentId] = scope.launch {
            when (val result = useCase.setCommentFlag(commentId, resourceItem, visible)) {
                is LoadResult.Success -> store.dispatch(HideCommentAction(commentId, visible, ResultState.Unstarted))
                is LoadResult.Error -> store.dispatch(HideCommentAction(commentId, visible, ResultState.Failed(result.error)))
            }
        }
    }

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        val state = (store.currentState as PostDetailsState)
        val post = state.post
        val resourceItem = state.commentableEntityIdentifier

        if (action is PostAction.RequestHideComment && post != null && resourceItem != null) {
            // A hide request with no comment list, or with no matching comment, is dropped here
            // and never reaches next, unlike every other action.
            val list = state.commentList?.comments ?: return
            val item = list.firstOrNull { it.id == action.commentId } ?: return
            val parent = item.parentId?.let { parentId -> list.firstOrNull { it.id == parentId } }
            // A reply counts as hidden when its parent is hidden; for example, a visible reply
            // under a HIDE parent gives isHide true, so updateHidden receives visible = false.
            val isHide = item.status == ItemStatus.HIDE || parent?.status == ItemStatus.HIDE
            val isLoading = state.commentHidingStates[item.id]?.state is SimpleLoadingState.Loading

            if (!isLoading) {
                updateHidden(store, next, resourceItem, item.id, !isHide)
            }
        } else {
            // forward all other actions
            next(action)
        }
    }
}
