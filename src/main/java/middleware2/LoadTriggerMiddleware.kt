package middleware2

import app.helpers.DispatcherProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import reports.ReportUseCase
import screen.Action
import screen.LoadState
import screen.ScreenState
import app.store3.Store

class LoadTriggerMiddleware(
    private val dispatcherProvider: DispatcherProvider,
    private val useCase: ReportUseCase
) : (Action, Store, (Action) -> Unit) -> Unit {

    override fun invoke(
        action: Action,
        store: Store,
        next: (Action) -> Unit
    ) {
        val initState = store.getCurrentState() as ScreenState
        next.invoke(action)
        val newState = store.getCurrentState() as ScreenState

        val initIsLoading = initState.loadState is LoadState.Loading
        val newIsLoading = newState.loadState is LoadState.Loading

        // Only the change from not loading to loading starts a load, so repeated actions during a
        // load start nothing more.
        val wasInitiated = !initIsLoading && newIsLoading

        if (wasInitiated) {
            // The new scope is not tied to this middleware, so the load keeps going until
            // loadReports returns.
            CoroutineScope(dispatcherProvider.getDispatcher()).launch {
                useCase.loadReports()
            }
        }
    }
}
