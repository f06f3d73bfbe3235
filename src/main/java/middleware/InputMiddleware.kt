/*
 * Lets Init reach the store first, then starts a single collection of the input in the scope. Each
 * value the input emits, whatever it is, is dispatched as a RequestRefresh. The collection lasts
 * as long as the scope.
 */
package middleware

import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.store3.ApiFields
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import welcome.RequestRefresh
import welcome.SectionEvent
import welcome.WelcomeAction

/**
 * From the section's Init on, hands each of the homepage's refresh events to the section as
 * RequestRefresh.
 */
class InputMiddleware(
    private val scope: CoroutineScope,
    private val input: Flow<*>,
) : Middleware<WelcomeAction> {

    /**
     * Null until the first Init. Later Inits find it set and start no second collection, so each
     * input value gives exactly one refresh.
     */
    private var collection: Job? = null

    override fun invoke(action: WelcomeAction, store: ApiFields<WelcomeAction, *>, next: Next<Action>) {
        next(action)
        if (action is SectionEvent.Init && collection == null) {
            collection = scope.launch {
                input.collect { store.dispatch(RequestRefresh.INSTANCE) }
            }
        }
    }
}
