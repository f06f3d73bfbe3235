/*
 * Passes every action down the chain first, then publishes a community follow change event with
 * the community id and new state, but only for follow actions whose result state is Pending.
 */
package app.feed.effects

import app.store3.Action
import app.store3.ApiFields
import community2.CommunityEvent
import app.community.events.FilterSource
import app.community.events.FollowCommunityAction
import app.core.fn.Middleware
import app.core.fn.Next
import app.events7.EventBus
import app.store3.ResultState

class EventPublishingMiddleware(private val eventBus: EventBus) : Middleware<FilterSource> {
    override fun invoke(action: FilterSource, store: ApiFields<FilterSource, *>, next: Next<Action>) {
        next( action )
        if ( action is FollowCommunityAction)
            // In RequestMiddleware, Pending is the state dispatched after a successful follow
            // request, so Unstarted and Failed follow actions publish nothing.
            if ( action.loadingAction == ResultState.Pending ) {
                eventBus.publish(
                    CommunityEvent.CommunityFollowChanged(
                        action.communityId,
                        action.newState
                    )
                )
            }
    }
}
