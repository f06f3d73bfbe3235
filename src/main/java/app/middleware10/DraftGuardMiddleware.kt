/*
 * Intercepts PostAction.Init and replaces it with NavigationBlocked when the screen targets an
 * organization other than the signed-in owner's and no draft was saved. Every other action, and an
 * unblocked Init, passes through.
 */
package app.middleware10

import app.store3.ApiFields
import app.auth.AuthState
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.feed.action.NavigationBlocked
import app.feed.action.PostAction
import app.feed.action.PostDetailsState
import app.store3.Store

class DraftGuardMiddleware : Middleware<Action> {

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        when (action) {
            is PostAction.Init -> {
                val state = store.currentState as PostDetailsState
                val isDraftSaved = state.arguments.isDraftSaved
                val targetOrg = state.arguments.organizationId
                val commenter = (state.ownerState as? AuthState.Authenticated)?.owner
                val activeOrg = commenter?.organizationInfo?.id
                // A null target organization never blocks. A signed-out user with any target
                // organization counts as blocked, because activeOrg is null.
                val blocked = targetOrg != null && targetOrg != activeOrg

                if (!isDraftSaved && blocked) {
                    next(NavigationBlocked)
                } else {
                    next(action)
                }
            }
            else -> next(action)
        }
    }

}
