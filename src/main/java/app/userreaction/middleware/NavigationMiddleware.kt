package app.userreaction.middleware

import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.store3.ApiFields
import app.userreaction.state.UserReactionAction

/**
 * Hands every action on: opening a user is held as navigation state by the reducers until the
 * screen reports it consumed.
 */
class NavigationMiddleware : Middleware<UserReactionAction> {
    override fun invoke(action: UserReactionAction, store: ApiFields<UserReactionAction, *>, next: Next<Action>) {
        next(action)
    }
}
