/*
 * Starts, on the first action it sees and again whenever that collection has ended, a coroutine
 * that collects the owner flow and dispatches each owner into the store.
 */
package effects

import app.account2.OwnerUseCase
import app.core.fn.Middleware
import app.core.fn.Next
import app.reportuser.Action
import app.store3.ApiFields
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class ReducerMiddleware(
    private val scope: CoroutineScope,
    private val useCase: OwnerUseCase
) : Middleware<Action> {

    private var job: Job? = null

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<app.store3.Action>) {
        // start observing the owner only when no observation is running
        if (job?.isActive != true) {
            job?.cancel()
            job = scope.launch {
                useCase.observeOwner().collect(StateCollector(store))
            }
        }
        // The action always continues down the chain, whether or not a collection was started.
        return next(action)
    }
}
