/*
 * Passes every action on, and after a logout action also sends a clear event through the store.
 */
package middleware2

import app.event2.ClearAction
import screen.Action
import screen.ScreenAction
import app.store3.Store

class LogoutMiddleware : (Action, Store, (Action) -> Unit) -> Unit {
    override fun invoke(action: Action, store: Store, next: (Action) -> Unit) {
        next.invoke(action)

        if (action is ScreenAction.Logout) {
            store.sendEvent(ClearAction)
        }
    }
}
