/*
 * Watches the root node id of a MobileNavigation query across each forwarded action. When that id
 * changes to a non-null value, it replaces the running collection with a new coroutine that
 * collects the navigation flow and dispatches every list as an ObservedMobileNavigationAction. The
 * job field holds the single collection in progress.
 */
package app.store.middleware3

import app.core.fn.Middleware
import app.core.fn.Next
import app.navigation6.Action
import app.navigation6.NavigationNodeListState
import app.navigation6.NavigationTarget
import app.navigation6.ObservedMobileNavigationAction
import app.store3.ApiFields
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import mobilenavigation.MobileNavigationInteractor

class ListObserverMiddleware(
    private val scope: CoroutineScope,
    private val useCase: MobileNavigationInteractor,
) : Middleware<Action> {

    private var job: Job? = null

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<app.store3.Action>) {
        // Any query that is not MobileNavigation yields null here, the same as having no query.
        val prevRootId = (store.currentState as NavigationNodeListState).query?.let { q ->
            (q as? NavigationTarget.MobileNavigation)?.nodeIdentifier?.rootNodeId
        }
        next(action)
        val newRootId = (store.currentState as NavigationNodeListState).query?.let { q ->
            (q as? NavigationTarget.MobileNavigation)?.nodeIdentifier?.rootNodeId
        }
        // Restart observing the navigation list whenever the root node changes
        if (newRootId != null && prevRootId != newRootId) {
            job?.cancel()
            job = scope.launch {
                useCase.getNavigationFlow().collect { list ->
                    store.dispatch(ObservedMobileNavigationAction(list?.filterNotNull()))
                }
            }
        }
    }
}
