package app.middleware12

import app.event2.ClearAction
import app.feed.model.SectionEvent
import app.feed.model.StreamSectionState
import app.feed.model.ViewEvent
import app.store3.Store

class ReloadOnStartMiddleware : (ViewEvent, Store<StreamSectionState, ViewEvent>, (ViewEvent) -> Unit) -> Unit {

    override fun invoke(action: ViewEvent, store: Store<StreamSectionState, ViewEvent>, next: (ViewEvent) -> Unit) {
        next.invoke(action)
        when (action) {

            is SectionEvent.Init -> {
                // Sent only after Init has passed down the chain, so the clear lands on the state
                // Init produced.
                store.send(ClearAction)
            }

            else -> Unit
        }
    }
}
