/*
 * Passes each action down the chain first, then acts only on LoadMore: it reads the reduced state,
 * checks for a signed-in owner, a content key, a further page and no page already loading,
 * announces the start for the selected tab and fetches the page after the stored cursor in the
 * given scope. It then dispatches success or failure for that same tab.
 */
package app.userreaction.middleware

import app.auth.AuthState
import app.core.fn.Middleware
import app.core.fn.Next
import app.reactions.domain.LinkFeature
import app.store3.Action
import app.store3.ApiFields
import app.store3.SimpleLoadingState
import app.userreaction.state.FailLoadingMoreUserReaction
import app.userreaction.state.RetryUserReaction
import app.userreaction.state.SuccessLoadingMoreUserReaction
import app.userreaction.state.UserReactionAction
import app.userreaction.state.UserReactionListAction
import app.userreaction.state.UserReactionListState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Loads the next page of the selected tab on LoadMore, when there is one and none is loading.
 */
class LoadMoreUserReactionsMiddleware(
    private val scope: CoroutineScope,
    private val getUsersForReaction: LinkFeature,
) : Middleware<UserReactionAction> {
    override fun invoke(action: UserReactionAction, store: ApiFields<UserReactionAction, *>, next: Next<Action>) {
        // Forwarding before reading the state means the checks below see the state after this
        // action.
        next(action)
        if (action !is UserReactionListAction.LoadMore) return
        val state = store.currentState as UserReactionListState
        val owner = state.ownerState as? AuthState.Authenticated ?: return
        val contentKey = state.contentKey ?: return
        // This keeps loads from repeating: a second LoadMore that arrives while loadMoreState is
        // still Loading returns here.
        if (!state.hasMore || state.loadMoreState == SimpleLoadingState.Loading) return
        // The tab is captured now, so the result is filed under the requested tab even if another
        // tab is selected before it arrives.
        val tab = state.selectedTab
        store.dispatch(RetryUserReaction(tab))
        scope.launch {
            val (page, error) = getUsersForReaction.loadPage(owner, contentKey, tab, state.cursor)
            store.dispatch(
                if (page != null) SuccessLoadingMoreUserReaction(tab, page.users, page.cursor, page.hasMore)
                else FailLoadingMoreUserReaction(tab, error.orEmpty())
            )
        }
    }
}
