/*
 * Starts a background pending-reports load whenever an action switches the screen's load state to
 * Loading.
 */
package middleware2

import app.core.fn.Middleware
import app.core.fn.Next
import app.helpers.DispatcherProvider
import app.report6.ReportUseCase
import app.store3.ApiFields
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import screen.Action
import screen.LoadState
import screen.ScreenState

class LoadTriggerMiddleware(
    private val dispatcherProvider: DispatcherProvider,
    private val useCase: ReportUseCase
) : Middleware<Action> {

    override fun invoke(
        action: Action,
        store: ApiFields<Action, *>,
        next: Next<app.store3.Action>
    ) {
        val initState = store.currentState as ScreenState
        next.invoke(action)
        val newState = store.currentState as ScreenState

        val initIsLoading = initState.loadState is LoadState.Loading
        val newIsLoading = newState.loadState is LoadState.Loading

        // Only the transition counts, so an action that leaves an already Loading state in Loading
        // does not trigger another load.
        val wasInitiated = !initIsLoading && newIsLoading

        if (wasInitiated) {
            // Each load runs in a fresh scope on the default dispatcher, with no job tied to this
            // middleware.
            CoroutineScope(dispatcherProvider.default()).launch {
                useCase.loadHasPendingReports()
            }
        }
    }
}
