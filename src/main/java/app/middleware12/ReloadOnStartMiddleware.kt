/*
 * After passing each action on, dispatches the shared ClearAction instance through dispatchShared
 * when the action is a section Init; every other action only goes down the chain.
 */
package app.middleware12

import app.store3.Action
import app.store3.ApiFields
import app.core.fn.Next
import app.core.fn.Middleware
import app.event2.ClearAction
import app.feed.model.SectionEvent
import app.feed.model.StreamSectionState
import app.feed.model.ViewEvent
import app.store3.Store

class ReloadOnStartMiddleware : Middleware<ViewEvent> {

    override fun invoke(action: ViewEvent, store: ApiFields<ViewEvent, *>, next: Next<Action>) {
        next.invoke(action)
        when (action) {

            is SectionEvent.Init -> {
                store.dispatchShared(ClearAction.INSTANCE)
            }

            else -> Unit
        }
    }
}
