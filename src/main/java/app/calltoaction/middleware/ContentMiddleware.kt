package app.calltoaction.middleware

import app.calltoaction.section.CallToActionAction
import app.calltoaction.section.CallToActionCommand
import app.calltoaction.section.RequestRefresh
import app.core.fn.Middleware
import app.core.fn.Next
import app.event2.ClearAction
import app.store3.Action
import app.store3.ApiFields
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Once the section is initialised: publishes a clear event, which starts the shared middlewares
 * (so the owner, that a link needs, is followed), and hands each of the homepage's refresh events
 * to the section as RequestRefresh.
 */
class ContentMiddleware(
    private val scope: CoroutineScope,
    private val input: Flow<*>,
) : Middleware<CallToActionCommand> {

    private var collection: Job? = null

    override fun invoke(action: CallToActionCommand, store: ApiFields<CallToActionCommand, *>, next: Next<Action>) {
        next(action)
        if (action is CallToActionAction.Init && collection == null) {
            store.dispatchShared(ClearAction.INSTANCE)
            collection = scope.launch {
                input.collect { store.dispatch(RequestRefresh.INSTANCE) }
            }
        }
    }
}
