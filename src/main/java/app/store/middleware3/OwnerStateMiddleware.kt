/*
 * Refreshes mobile navigation data and reports the progress as connection toggles. A refresh
 * starts when the root node id of a MobileNavigation query changes, or on a refresh action, or on
 * a retry after a failed refresh. The action is forwarded first and the root ids before and after
 * it are compared. Then ConnectionOpened is sent through next, any earlier refresh job is
 * cancelled, and a new coroutine maps the refresh outcome to a closed or error connection and
 * dispatches it on the store.
 */
package app.store.middleware3

import app.core.fn.Middleware
import app.core.fn.Next
import app.navigation6.Action
import app.navigation6.ConnectionValue
import app.navigation6.NavigationNodeListState
import app.navigation6.NavigationTarget
import app.navigation6.ToggleAction
import app.navigation6.UiAction
import app.store3.SimpleLoadingState
import app.store3.ApiFields
import app.util3.ErrorMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import mobilenavigation.MobileNavigationInteractor
import mobilenavigation.NavigationOutcome

class OwnerStateMiddleware(
    private val scope: CoroutineScope,
    private val useCase: MobileNavigationInteractor,
) : Middleware<Action> {

    private var job: Job? = null

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<app.store3.Action>) {
        val prevRootId = (store.currentState as NavigationNodeListState).query?.let { q ->
            (q as? NavigationTarget.MobileNavigation)?.nodeIdentifier?.rootNodeId
        }
        next(action)
        val newRootId = (store.currentState as NavigationNodeListState).query?.let { q ->
            (q as? NavigationTarget.MobileNavigation)?.nodeIdentifier?.rootNodeId
        }

        val rootIdChange = prevRootId != newRootId
        // A retry only counts when the previous refresh ended in an error
        val refreshRequreAction = action is UiAction.RefreshAction
                || action is UiAction.RetryAction
                && (store.currentState as NavigationNodeListState).refreshMobileNavigationState is SimpleLoadingState.Error

        // A null new root id blocks even an explicit refresh, so a RefreshAction while the query
        // is not MobileNavigation does nothing here.
        if (newRootId != null
            && (rootIdChange || refreshRequreAction)
        ) {
            // The opened toggle goes out synchronously before the coroutine is launched, so the
            // state shows a connection in progress ahead of any result.
            next(ToggleAction(ConnectionValue.ConnectionOpened))
            // Only one refresh job is kept; a new trigger cancels the earlier job.
            job?.cancel()
            job = scope.launch {
                val result = useCase.refreshMobileNavigation()
                // Empty and Success both close the connection, and only the two failure outcomes
                // become ConnectionError, Unavailable with a fixed message.
                val connection = when (result) {
                    NavigationOutcome.Empty -> ConnectionValue.ConnectionClosed
                    is NavigationOutcome.Error -> ConnectionValue.ConnectionError(result.error)
                    NavigationOutcome.Unavailable -> ConnectionValue.ConnectionError(
                        ErrorMessage.FACTORY.create("No owner available")
                    )
                    is NavigationOutcome.Success -> ConnectionValue.ConnectionClosed
                }
                store.dispatch(ToggleAction(connection))
            }
        }
    }
}
