/*
 * Fetches the content shown on the details screen whenever the viewed entity or the signed-in
 * owner's organization changes, or on OnRefresh, and reports the outcome as ShareResult actions.
 * Before any load, invoke compares the owner's organization with the organizationId held in the
 * state. When both are known and differ, it dispatches OrganizationMismatch instead of loading.
 * Loading runs in a single job on the given scope, which each new load cancels and replaces. A
 * successful fetch also announces the content id to shared middlewares through dispatchShared.
 */
package app.effects

import app.store3.ApiFields
import app.auth.AuthState
import app.store3.Action
import app.comment.action.ContentDetailsCommand
import app.comment.action.ContentDetailsState
import app.comment.action.LoadState
import app.comment.action.OrganizationMismatch
import app.comment.action.ShareResult
import app.content2.ContentRepository
import app.content2.ContentResult
import app.content5.ContentIdentifier
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Store
import app.store3.UiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import saveditem.SavedItemAction

class DetailLoadMiddleware(
    private val scope: CoroutineScope,
    private val useCase: ContentRepository,
) : Middleware<Action> {

    /**
     * Only the latest fetch is held, and loadAndDispatch cancels the previous one before
     * launching.
     */
    private var job: Job? = null

    override fun invoke(
        action: Action,
        store: ApiFields<Action, *>,
        next: Next<Action>,
    ) {
        with(store.currentState as ContentDetailsState) {
            val preViewIdentifier = entityIdentifier
            val preOrganizationId = (ownerState as? AuthState.Authenticated)?.owner?.organizationInfo?.id

            next.invoke(action)

            with(store.currentState as ContentDetailsState) {
                val postViewIdentifier = entityIdentifier
                val postOrganizationId = (ownerState as? AuthState.Authenticated)?.owner?.organizationInfo?.id
                // This is the organization the state belongs to, as opposed to the signed-in
                // owner's organization read just above.
                val stateOrganizationId = organizationId

                // The mismatch check comes first and blocks loading. Example: an owner in
                // organization X viewing state for Y dispatches OrganizationMismatch, and if
                // either side is null the check is skipped and loading proceeds as usual.
                if (postOrganizationId != null && stateOrganizationId != null && postOrganizationId != stateOrganizationId) {
                    store.dispatch(OrganizationMismatch)
                } else {
                    // The value is false only when the action leaves both the entity identifier
                    // and the owner's organization unchanged.
                    val idChanged = !(preViewIdentifier == postViewIdentifier &&
                            preOrganizationId == postOrganizationId)

                    // This is taken from the post-action state, so no second load starts while one
                    // is marked as loading.
                    val isLoading = contentLoadingState is LoadState.Loading

                    when {
                        idChanged && !isLoading &&
                                postViewIdentifier != null &&
                                postOrganizationId != null -> {
                            loadAndDispatch(
                                store = store,
                                next = next,
                                id = postOrganizationId,
                                contentIdentifier = postViewIdentifier,
                            )
                        }
                        // This branch covers a refresh of an unchanged entity, and OnRefresh is
                        // ignored while loading or while the entity or organization is null.
                        !isLoading &&
                                postViewIdentifier != null &&
                                postOrganizationId != null &&
                                action is ContentDetailsCommand.OnRefresh -> {
                            loadAndDispatch(
                                store = store,
                                next = next,
                                id = postOrganizationId,
                                contentIdentifier = postViewIdentifier,
                            )
                        }
                        else -> {
                            // No-op
                        }
                    }
                }
            }
        }
    }

    private fun loadAndDispatch(
        store: ApiFields<Action, *>,
        next: Next<Action>,
        id: String,
        contentIdentifier: ContentIdentifier,
    ) {
        // Pending goes down the chain through next before the fetch is launched.
        next.invoke(ShareResult.Pending)

        job?.cancel()
        job = scope.launch {
            val contentResult = useCase.fetchContent(
                contentIdentifier = contentIdentifier,
                tag = id,
            )
            // An Empty result becomes NotSupported, which is kept apart from an error. The
            // organization id was passed as the tag.
            when (contentResult) {
                is ContentResult.Success -> {
                    store.dispatch(ShareResult.OnSucceed(contentResult.data.id))
                    // Success names the content to the shared saved-item middlewares, which fetch
                    // and observe its saved state.
                    store.dispatchShared(SavedItemAction(contentResult.data.id))
                }
                is ContentResult.Empty -> store.dispatch(ShareResult.NotSupported)
                is ContentResult.Error -> store.dispatch(ShareResult.OnFailed(contentResult.error))
            }
        }
    }
}
