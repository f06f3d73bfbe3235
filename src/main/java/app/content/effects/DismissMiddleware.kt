/*
 * Forwards each UI event down the chain first, and only after a ViewAction.Init has been handled
 * does it dispatch ClearAction.INSTANCE through the store's shared dispatch.
 */
package app.content.effects

import app.event2.ClearAction
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.store3.ApiFields
import app.videos.intent.UiEvent
import app.videos.intent.ViewAction

class DismissMiddleware : Middleware<UiEvent> {

    override fun invoke(action: UiEvent, store: ApiFields<UiEvent, *>, next: Next<Action>) {
        next(action)

        if (action is ViewAction.Init) {
            store.dispatchShared(ClearAction.INSTANCE)
        }
    }

}
