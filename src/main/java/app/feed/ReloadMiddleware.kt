/*
 * Middleware that passes each action on and then, whenever the action is SectionIntent.Init,
 * dispatches the shared ClearAction.INSTANCE to the store, so every section init is followed by
 * that shared clear.
 */
package app.feed

import app.store3.Action
import app.store3.ApiFields
import app.core.fn.Middleware
import app.core.fn.Next
import app.event2.ClearAction
import app.feed.personal.SectionIntent
import app.store3.Store

class ReloadMiddleware : Middleware<app.feed.personal.Action> {
    override fun invoke(action: app.feed.personal.Action, store: ApiFields<app.feed.personal.Action, *>, next: Next<Action>) {
        next(action)
        if (action is SectionIntent.Init) {
            store.dispatchShared(ClearAction.INSTANCE)
        }
    }
}
