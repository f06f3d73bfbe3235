package app.feed.effects

import app.store3.Action
import app.store3.ApiFields
import app.community.bus.CommunityEvent
import app.community.events.FilterSource
import app.community.events.FollowCommunityAction
import app.core.fn.Middleware
import app.core.fn.Next
import app.events7.EventBus
import app.store3.ResultState
import app.store3.Store

/**
 * Publishes follow changes to the bus only after the rest of the chain has handled the action.
 */
class EventPublishingMiddleware(private val eventBus: EventBus) : Middleware<Action> {
    override fun invoke(action: FilterSource, store: ApiFields<Action, *>, next: Next<Action>) {
        // Passing the action on first means the store has seen it before any listener hears the
        // event.
        next( action )
        if ( action is FollowCommunityAction)
            // Only the Pending dispatch, which RequestMiddleware sends on a successful response,
            // is published; Unstarted and Failed stay local.
            if ( action.loadingAction == ResultState.Pending ) {
                eventBus.publish(
                    CommunityEvent.FollowStateChanged(
                        action.communityId,
                        action.newState
                    )
                )
            }
    }
}
