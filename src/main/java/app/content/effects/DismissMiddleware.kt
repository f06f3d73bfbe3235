package app.content.effects

import app.event2.ClearAction
import app.store3.Store
import app.videos.intent.UiEvent
import app.videos.intent.ViewAction

class DismissMiddleware : (UiEvent, Store, (UiEvent) -> Unit) -> Unit {

    override fun invoke(action: UiEvent, store: Store, next: (UiEvent) -> Unit) {
        // The action is passed on first, so ClearAction is published only after the chain has
        // handled Init.
        next(action)

        if (action is ViewAction.Init) {
            store.publish(ClearAction)
        }
    }

}
