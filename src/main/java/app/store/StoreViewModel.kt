/*
 * Turns each enrollment list state from the store into a screen state and reports the matching
 * load state back to the store. On construction, a coroutine collects the store's state as a flow
 * and calls processAction for each emission on the provider's dispatcher. processAction passes
 * newScreenState(store, action) to q, then matches g() and dispatches an OnScreenStateChanged
 * event.
 */
package app.store

import androidx.lifecycle.asFlow
import androidx.lifecycle.f0_2
import app.helpers.DispatcherProvider
import app.store3.LoadState
import app.store3.Store
import enrollment2.EnrollmentListState
import enrollment2.ScreenStateEvent
import journey.screen.ScreenState
import journey.screen.newScreenState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StoreViewModel(
    private val store: Store,
    private val scope: CoroutineScope,
    private val dispatcherProvider: DispatcherProvider
) : f0_2<ScreenState>() {

    init {
        // Collection lasts as long as the given scope is active, and it starts when the object is
        // created.
        scope.launch {
            store.getState().asFlow().collect {
                withContext(dispatcherProvider.getDispatcher()){
                    processAction(it)
                }
            }
        }
    }

    private fun processAction(action: EnrollmentListState){
        q(newScreenState(store, action))
        // Each ScreenState subtype maps to one LoadState, so Empty dispatches EmptyState and Data
        // dispatches DataState.
        when(g()){
            is ScreenState.Loading -> store.dispatch(
                ScreenStateEvent.OnScreenStateChanged(
                    LoadState.LoadingState
                )
            )
            is ScreenState.Empty -> store.dispatch(
                ScreenStateEvent.OnScreenStateChanged(
                    LoadState.EmptyState
                )
            )
            is ScreenState.Error -> store.dispatch(
                ScreenStateEvent.OnScreenStateChanged(
                    LoadState.ErrorState
                )
            )
            is ScreenState.Data -> store.dispatch(
                ScreenStateEvent.OnScreenStateChanged(
                    LoadState.DataState
                )
            )
            // When g() returns null, no event is dispatched.
            null -> {}
        }
    }
}
