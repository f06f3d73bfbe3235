/*
 * After passing the action on, publishes a community follow change on the event bus whenever a
 * feed load succeeds, carrying the new state from the action, but only while the reduced state
 * holds a space id.
 */
package app.middleware

import app.store3.ApiFields
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.events.FeedLoadEvent
import app.events.SpaceDetailsState
import app.events7.EventBus
import app.store3.Store
import community2.CommunityEvent

class EventBusMiddleware(
    private val eventBus: EventBus
) : Middleware<Action> {

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        next(action)

        val spaceId = (store.currentState as SpaceDetailsState).space?.spaceId?.id
        if (spaceId != null) {
            when (action) {
                is FeedLoadEvent.OnSucceed -> {
                    eventBus.publish(CommunityEvent.CommunityFollowChanged(spaceId, action.newState))
                }
                else -> {}
            }
        }
    }
}
