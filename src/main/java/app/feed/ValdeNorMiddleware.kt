/*
 * Passes each action on first; on SectionIntent.Init it launches, in the given scope, a collection
 * of the SaveImageAction flow into a new ValdeNorCollector holding the store this call received
 * and the repository. The job field keeps that single collection so the next Init can cancel it
 * before starting again.
 */
package app.feed

import app.store3.Action
import app.store3.ApiFields
import app.action.SaveImageAction
import app.core.fn.Middleware
import app.core.fn.Next
import app.feed.personal.SectionIntent
import app.result7.ValdeNorRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

// On init, restarts collecting [solroBexOutput] and turns its events
// into store actions or cached image sizes
class ValdeNorMiddleware(
    private val scope: CoroutineScope,
    private val solroBexOutput: Flow<SaveImageAction>,
    private val valdeNorUseCases: ValdeNorRepository
) : Middleware<app.feed.personal.Action> {

    private var collectionJob: Job? = null

    override fun invoke(
        action: app.feed.personal.Action,
        store: ApiFields<app.feed.personal.Action, *>,
        next: Next<Action>
    ) {

        next(action)

        if (action is SectionIntent.Init) {

            // Without this cancel, each Init would add a collector, and one save event would
            // dispatch RequestLoadMore or RequestRefresh once per collector and cache a size once
            // per collector.
            collectionJob?.cancel()

            collectionJob = scope.launch {

                solroBexOutput.collect(
                    ValdeNorCollector(
                        store = store,
                        valdeNorUseCases = valdeNorUseCases
                    )
                )
            }
        }
    }
}
