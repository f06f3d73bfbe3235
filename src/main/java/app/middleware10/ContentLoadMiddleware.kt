/*
 * Reloads a post's comment list when the commented resource, the post id or the signed-in owner's
 * organization id changes, or when PostAction.Refresh arrives. invoke reads these values, passes
 * the action on with next, then reads them again. On any difference it cancels the running fetch
 * and starts CommentRepository.fetchReplies in the scope. The single loadJob field is shared
 * across calls, and results return later through store.dispatch as OnSucceed or OnFailed.
 */
package app.middleware10

import app.store3.ApiFields
import app.auth.AuthState
import app.comment2.CommentRepository
import app.comment2.ResourceItem
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.feed.action.CommentListState
import app.feed.action.PostAction
import app.feed.action.PostDetailsState
import app.store3.Store
import comment.RepliesResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ContentLoadMiddleware(
    private val scope: CoroutineScope,
    private val useCase: CommentRepository
) : Middleware<Action> {

    /**
     * Set by launchLoad and reset to null only by cancelLoad, so it can still hold a job that has
     * already finished.
     */
    private var loadJob: Job? = null

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        // This snapshot is taken before next runs, so changes made by this action show up in the
        // comparisons below.
        val previousState = store.currentState as PostDetailsState
        val previousResource = previousState.commentableEntityIdentifier
        val previousCommenter = (previousState.ownerState as? AuthState.Authenticated)?.owner
        val previousOrgId = previousCommenter?.organizationInfo?.id
        val previousPostId = previousState.post?.id

        next(action)

        val currentState = store.currentState as PostDetailsState
        val resourceItem = currentState.commentableEntityIdentifier
        val commenter = (currentState.ownerState as? AuthState.Authenticated)?.owner
        val postId = currentState.post?.id
        val orgId = commenter?.organizationInfo?.id

        val resourceChanged = previousResource != resourceItem
        val orgChanged = previousOrgId != orgId
        val postChanged = previousPostId != postId
        // A different post drops the running load even when nothing new can be loaded.
        if (postChanged) {
            cancelLoad(next)
        }
        val forceRefresh = shouldRefresh(action)

        // If any value is missing, nothing can be fetched. For example, a signed-out user has a
        // null orgId and gets no load even on Refresh.
        if (resourceItem == null || orgId == null || postId == null) return

        if (resourceChanged || postChanged || orgChanged || forceRefresh) {
            // If the post changed, the cancelLoad call above has already cleared loadJob, so this
            // call returns at once.
            cancelLoad(next)
            next(CommentListState.OnEmpty)
            launchLoad(store, next, orgId, resourceItem)
        }
    }

    private fun cancelLoad(next: Next<Action>) {
        // OnLoading is sent only when a job was actually cancelled; with no job this does nothing.
        val job = loadJob ?: return
        job.cancel()
        next(CommentListState.OnLoading)
        loadJob = null
    }

    private fun launchLoad(
        store: ApiFields<Action, *>,
        next: Next<Action>,
        organizationId: String,
        resourceItem: ResourceItem
    ) {
        next(CommentListState.OnEmpty)
        loadJob?.cancel()
        // The result goes through store.dispatch, not next, so it passes through the whole
        // middleware chain again.
        loadJob = scope.launch {
            when (val result = useCase.fetchReplies(resourceItem, organizationId)) {
                is RepliesResult.Success -> store.dispatch(CommentListState.OnSucceed(result.value))
                is RepliesResult.Error -> store.dispatch(CommentListState.OnFailed(result.error))
            }
        }
    }

    private fun shouldRefresh(action: Action): Boolean {
        return action is PostAction.Refresh
    }
}
