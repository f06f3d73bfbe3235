package app.userreaction.middleware

import app.core.fn.Middleware
import app.core.fn.Next
import app.event2.ClearAction
import app.store3.Action
import app.store3.ApiFields
import app.userreaction.state.UserReactionAction
import app.userreaction.state.UserReactionListAction

/**
 * Hands every action on, and publishes a clear event once Init has gone through, which starts the
 * shared middlewares (the owner's state); opening a user is held as navigation state by the
 * reducers until the screen reports it consumed.
 */
class NavigationMiddleware : Middleware<UserReactionAction> {
    override fun invoke(action: UserReactionAction, store: ApiFields<UserReactionAction, *>, next: Next<Action>) {
        next(action)
        if (action is UserReactionListAction.Init) store.dispatchShared(ClearAction.INSTANCE)
    }
}
