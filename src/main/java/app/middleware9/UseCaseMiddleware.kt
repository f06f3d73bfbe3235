/*
 * Acts as a store middleware that forwards each action unchanged and, as a side effect, keeps one
 * coroutine in scope observing the owner. Each emission re-reads the auth state from OwnerUseCase
 * and dispatches it as a shared action to the store passed in the call that started the coroutine.
 */
package app.middleware9

import app.account2.OwnerUseCase
import app.event2.ObservedOwnerStateSharedAction
import app.store3.Action
import app.store3.ApiFields
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class UseCaseMiddleware constructor(
    private val scope: CoroutineScope,
    private val useCase: OwnerUseCase
) : (Action, ApiFields<*, *>, (Action) -> Unit) -> Unit {
    private var pendingJob: Job? = null

    override fun invoke(action: Action, store: ApiFields<*, *>, next: (Action) -> Unit) {
        next(action)

        // Start observing the owner state only when no observation is running.
        if (pendingJob?.isActive != true) {
            pendingJob?.cancel()
            pendingJob = scope.launch {
                // The emitted owner value is discarded, and getAuthState is called afresh for each
                // emission.
                useCase.observeOwner()
                    .map { useCase.getAuthState() }
                    .collect { ownerState ->
                        store.dispatchShared(ObservedOwnerStateSharedAction(ownerState))
                    }
            }
        }
    }
}
