/*
 * Watches for a change of space identifier after each action is reduced. For every new non-null
 * identifier, it cancels the previous observation and collects that identifier's space flow into
 * the store through ItemFilterCollector.
 */
package app.middleware

import app.store3.ApiFields
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.events.SpaceDetailsState
import app.feed5.FeedRepository
import app.store3.Store
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SpaceCollectionMiddleware(
    private val scope: CoroutineScope,
    private val spacesUseCases: FeedRepository
) : Middleware<Action> {

    private var pendingJob: Job? = null

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        val prevSpaceIdentifier = (store.currentState as SpaceDetailsState).spaceIdentifier
        next(action)
        val spaceIdentifier = (store.currentState as SpaceDetailsState).spaceIdentifier
        val spaceIdentifierExists = prevSpaceIdentifier != spaceIdentifier && spaceIdentifier != null
        if (spaceIdentifierExists) {
            // Cancelling first means only the flow for the latest identifier keeps dispatching.
            pendingJob?.cancel()
            pendingJob = scope.launch {
                spacesUseCases.observeSpaceByIdentifier(spaceIdentifier!!).collect(ItemFilterCollector(store))
            }
        }
    }

}
