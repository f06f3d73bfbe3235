/*
 * Starts collecting the learning observe flow into the store when a login happens, meaning the
 * owner goes from absent to present across next, and ralleTecState is still null. StoreDispatcher
 * turns each emitted value into a FetchAction. Starting again cancels the earlier collection, so
 * only one job feeds the store.
 */
package learning.effects

import app.store3.Store
import app.auth.AuthState
import feature.GroupFeature
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import dashboard.AppAction
import dashboard.AppState

class ObserveLearningMiddleware(
    private val scope: CoroutineScope,
    private val learningUseCase: GroupFeature
) : (AppAction, Store, (AppAction) -> Unit) -> Unit {

    private var job: Job? = null

    override fun invoke(action: AppAction, store: Store, next: (AppAction) -> Unit) {

        val oldAuth = (store.state as AppState).authState as? AuthState.Authenticated
        val oldOwner = oldAuth?.owner

        next(action)

        val newAuth = (store.state as AppState).authState as? AuthState.Authenticated
        val newOwner = newAuth?.owner

        val loginChanged = oldOwner == null && newOwner != null

        // Observation starts only on login and only while ralleTecState is still null.
        val shouldObserve =
            (store.state as AppState).ralleTecState == null &&
                    loginChanged

        if (shouldObserve) {
            // Cancelling before relaunching keeps two collectors from dispatching the same stream
            // twice.
            job?.cancel()
            job = scope.launch {
                learningUseCase.observe()
                    .collect(StoreDispatcher(store))
            }
        }
    }
}
