/*
 * Intercepts back and up intents while the state's details level is Full, turning them into
 * navigation commands instead of passing them down the middleware chain; at any other level, or
 * for any other action, the action goes on through next.
 */
package app.middleware

import app.store3.ApiFields
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.events.DetailsLevel
import app.events.FeedIntent
import app.events.SpaceDetailsState
import navigation.NavigationAction
import navigation.NavigationStore
import app.store3.Store

class NavigationMiddleware(private val navigationStore: NavigationStore) : Middleware<Action> {
    override operator fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) =
        handle(action, store, next)
    fun handle(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        // The cast assumes the store holds a SpaceDetailsState; any other state type throws
        // ClassCastException before the action reaches next.
        val pageMode = (store.currentState as SpaceDetailsState).spaceDetailsLevel

        if (pageMode is DetailsLevel.Full) {
            when (action) {
                is FeedIntent.OnBackPressed -> {
                    navigationStore.execute(NavigationAction.Back)
                }
                is FeedIntent.OnUpPressed -> {
                    navigationStore.execute(NavigationAction.Up)
                }
                else -> {
                    next(action)
                }
            }
        } else {
            next(action)
        }
    }
}
