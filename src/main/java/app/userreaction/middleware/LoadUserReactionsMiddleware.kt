/*
 * Records whether the owner was signed in, passes the action on, and then reads the new state. It
 * loads the selected tab's first page after Init or SelectTab, or after the action that signed the
 * owner in. Each load first cancels the job kept from the previous load and announces the start
 * for the tab. The result is then dispatched as success or failure for that tab.
 */
package app.userreaction.middleware

import app.auth.AuthState
import app.core.fn.Middleware
import app.core.fn.Next
import app.reactions.domain.LinkFeature
import app.store3.Action
import app.store3.ApiFields
import app.userreaction.state.DismissUserReaction
import app.userreaction.state.FailLoadingUserReaction
import app.userreaction.state.SuccessLoadingUserReaction
import app.userreaction.state.UserReactionAction
import app.userreaction.state.UserReactionListAction
import app.userreaction.state.UserReactionListState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Loads the first page of the selected tab once Init or SelectTab has reached the state, or once
 * the owner is signed in (the shared owner state arrives after Init); a new load cancels the
 * previous one.
 */
class LoadUserReactionsMiddleware(
    private val scope: CoroutineScope,
    private val getUsersForReaction: LinkFeature,
) : Middleware<UserReactionAction> {
    /**
     * The most recent first-page load, kept so that the next load can cancel it.
     */
    private var job: Job? = null

    override fun invoke(action: UserReactionAction, store: ApiFields<UserReactionAction, *>, next: Next<Action>) {
        // This is read before next(action) because afterwards the state already holds this
        // action's outcome.
        val signedInBefore = (store.currentState as UserReactionListState).ownerState is AuthState.Authenticated
        next(action)
        val state = store.currentState as UserReactionListState
        val owner = state.ownerState as? AuthState.Authenticated ?: return
        val contentKey = state.contentKey ?: return
        // Example: an unrelated action while the owner was already signed in returns here. The
        // same action that moves ownerState to Authenticated passes, because signedInBefore is
        // false.
        if (action !is UserReactionListAction.Init && action !is UserReactionListAction.SelectTab && signedInBefore) return
        val tab = state.selectedTab
        // Cancelling the earlier load stops a previous tab's page from arriving after this one.
        job?.cancel()
        store.dispatch(DismissUserReaction(tab))
        job = scope.launch {
            // A null cursor asks for the first page.
            val (page, error) = getUsersForReaction.loadPage(owner, contentKey, tab, null)
            store.dispatch(
                if (page != null) SuccessLoadingUserReaction(tab, page.users, page.cursor, page.hasMore)
                else FailLoadingUserReaction(tab, error.orEmpty())
            )
        }
    }
}
