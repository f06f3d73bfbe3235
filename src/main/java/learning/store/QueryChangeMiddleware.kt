/*
 * Watches the search text across each action and, when search is shown and the text changed to a
 * non-null value, restarts one coroutine that combines the category and learning search flows.
 * Once both flows have emitted, each later emission from either flow dispatches the latest pair.
 */
package learning.store

import learning.catalog.CatalogEvent
import app.learning6.FilteredLearningCategoriesListObserverAction
import app.learning6.CybeRexListState
import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.store3.ApiFields
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import usecase.GroupFeature

/**
 * Combines the category and learning search results for a changed search text
 * and dispatches every combination of them.
 */
class QueryChangeMiddleware(
    private val scope: CoroutineScope,
    private val learningUseCase: GroupFeature,
) : Middleware<CatalogEvent> {
    private var job: Job? = null

    override fun invoke(
        action: CatalogEvent,
        store: ApiFields<CatalogEvent, *>,
        next: Next<Action>,
    ) {
        val previousText = (store.currentState as CybeRexListState).searchText
        next(action)
        val learningState = store.currentState as CybeRexListState
        val currentText = learningState.searchText

        // Example: the text changes from "ab" to "abc" with displaySearch true, so the search
        // restarts; a null or repeated text leaves the running search alone.
        if (learningState.displaySearch && currentText != null && currentText != previousText) {
            // Cancelling first keeps results for an older query from being dispatched after a
            // newer one starts.
            job?.cancel()
            job =
                scope.launch {
                    val flow =
                        combine(
                            learningUseCase.searchCategories(currentText),
                            learningUseCase.searchLearnings(currentText),
                        ) { categoryResults, learningResults ->
                            store.dispatch(
                                FilteredLearningCategoriesListObserverAction(
                                    categoryResults,
                                    learningResults,
                                ),
                            )
                        }
                    // The empty collect only drives the flow; the dispatch happens inside the
                    // combine transform.
                    flow.collect()
                }
        }
    }
}
