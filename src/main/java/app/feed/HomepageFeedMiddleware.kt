/*
 * Middleware that passes every action on first, then on SectionIntent.Init launches a coroutine in
 * the given scope that collects the homepage event flow into a HomepageFeedCollector bound to the
 * store this call received. Its only state is the job of that collection, which is kept so a later
 * Init replaces the collection instead of adding another.
 */
package app.feed

import app.store3.Action
import app.store3.ApiFields
import app.core.fn.Middleware
import app.core.fn.Next
import app.feed.personal.SectionIntent
import app.homepage.HomepageRefreshEvent
import app.store3.Store
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

// On init, restarts collecting [homepageOutput] and forwards refresh requests to the store


class HomepageFeedMiddleware(
    private val scope: CoroutineScope,
    private val homepageOutput: Flow<HomepageRefreshEvent>,
) : Middleware<app.feed.personal.Action> {

    private var collectionJob: Job? = null

    override fun invoke(
        action: app.feed.personal.Action,
        store: ApiFields<app.feed.personal.Action, *>,
        next: Next<Action>
    ) {

        // next runs before the Init check, so the rest of the chain handles Init before collection
        // starts.
        next(action)

        if (action is SectionIntent.Init) {

            // Without this cancel, each Init would add a collector, and one RefreshRequested event
            // would dispatch RequestRefresh once per collector.
            collectionJob?.cancel()

            collectionJob = scope.launch {

                homepageOutput.collect(
                    HomepageFeedCollector(
                        store = store,
                    )
                )
            }
        }
    }
}
