/*
 * Loads a comment thread's replies for the content details screen and feeds the outcome back to
 * the store as CommentListsEvent actions. invoke records the commentable entity and the signed-in
 * owner's organization id, passes the action on, then reads both again. A change, or an OnRefresh,
 * starts loadAndDispatch when nothing is loading and both values are present. loadAndDispatch
 * reports the start, replaces the single running job on the given scope, and dispatches success or
 * failure once the repository answers.
 */
package app.effects

import app.store3.ApiFields
import app.auth.AuthState
import app.store3.Action
import app.comment.action.CommentListsEvent
import app.comment.action.ContentDetailsCommand
import app.comment.action.ContentDetailsState
import app.comment2.CommentRepository
import app.comment2.ResourceItem
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.SimpleLoadingState
import app.store3.Store
import app.store3.UiState
import comment.RepliesResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Handle all things comments-related.
 *
 * Any change to the identifier that is used to display the list is intercepted to trigger a loading of data.
 */
class ContentLoadMiddleware(
    private val scope: CoroutineScope,
    private val useCase: CommentRepository,
) : Middleware<Action> {

    /**
     * This is the one fetch the middleware keeps, and each new load cancels it before launching
     * its replacement.
     */
    private var job: Job? = null

    override fun invoke(
        action: Action,
        store: ApiFields<Action, *>,
        next: Next<Action>,
    ) {
        with(store.currentState as ContentDetailsState) {
            val preCommentableEntityIdentifier = commentableEntityIdentifier
            // This is null when the owner is not AuthState.Authenticated or has no organization
            // info, and a null here later blocks any load.
            val preOrganizationId = (ownerState as? AuthState.Authenticated)?.owner?.organizationInfo?.id

            next.invoke(action)

            with(store.currentState as ContentDetailsState) {
                val postCommentableEntityIdentifier = commentableEntityIdentifier
                val postOrganizationId = (ownerState as? AuthState.Authenticated)?.owner?.organizationInfo?.id

                // The value is true when either one differs. Example: entity A under organization
                // X before and entity B under X after gives true, while A under X both times gives
                // false, so only OnRefresh can load again.
                val idChanged = !(preCommentableEntityIdentifier == postCommentableEntityIdentifier &&
                        preOrganizationId == postOrganizationId)

                // The loading state is read after the action, so an action that itself leaves
                // comments in Loading prevents another start.
                val isLoading = commentLoadingState is SimpleLoadingState.Loading

                when {
                    idChanged && !isLoading &&
                            postCommentableEntityIdentifier != null &&
                            postOrganizationId != null -> {
                        loadAndDispatch(
                            store = store,
                            next = next,
                            id = postOrganizationId,
                            resourceItem = postCommentableEntityIdentifier,
                        )
                    }
                    // This branch is reached only when nothing changed, so an OnRefresh on the
                    // same entity reloads it, and a refresh that also changed the entity is
                    // already handled by the first branch.
                    !isLoading &&
                            postCommentableEntityIdentifier != null &&
                            postOrganizationId != null &&
                            action is ContentDetailsCommand.OnRefresh -> {
                        loadAndDispatch(
                            store = store,
                            next = next,
                            id = postOrganizationId,
                            resourceItem = postCommentableEntityIdentifier,
                        )
                    }
                    else -> {
                        // No-op
                    }
                }
            }
        }
    }

    private fun loadAndDispatch(
        store: ApiFields<Action, *>,
        next: Next<Action>,
        id: String,
        resourceItem: ResourceItem,
    ) {
        // The start event is sent with next rather than store.dispatch, so it carries on from this
        // point in the chain before the fetch is launched.
        next.invoke(CommentListsEvent.OnStarted)

        job?.cancel()
        job = scope.launch {
            val repliesResult = useCase.fetchReplies(
                resource = resourceItem,
                threadId = id,
            )
            // Results go through store.dispatch because the coroutine finishes after invoke has
            // returned. The organization id is what was passed as threadId.
            when (repliesResult) {
                is RepliesResult.Success -> store.dispatch(CommentListsEvent.OnSucceed(repliesResult.value))
                is RepliesResult.Error -> store.dispatch(CommentListsEvent.OnFailed(repliesResult.error))
            }
        }
    }
}
