/*
 * Keeps one coroutine in the given scope that collects the owner flow and turns each emitted
 * owner, null included, into a FilterAction dispatched on the store. The job field is shared
 * across calls. Collection starts on the first action and starts again only after the earlier job
 * has finished or been cancelled. Every action is forwarded unchanged.
 */
package app.store.middleware3

import app.account2.OwnerUseCase
import app.auth.Owner
import app.core.fn.Middleware
import app.core.fn.Next
import app.navigation6.Action
import app.navigation6.FilterAction
import app.store3.ApiFields
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector

class ItemObserverMiddleware(
    private val scope: CoroutineScope,
    private val useCase: OwnerUseCase,
) : Middleware<Action> {

    private var job: Job? = null

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<app.store3.Action>) {
        // Start observing the owner unless an observation is already running
        if (job?.isActive != true) {
            job?.cancel()
            job = scope.launch {
                // The collector keeps the store passed with the action that started this job, so
                // later calls with another store do not change where owners are dispatched.
                useCase.observeOwner().collect(ItemCollector(store))
            }
        }
        next(action)
    }

    private class ItemCollector(
        private val store: ApiFields<Action, *>,
    ) : FlowCollector<Owner?> {

        override suspend fun emit(value: Owner?) {
            dispatchItem(value)
        }

        private suspend fun dispatchItem(item: Owner?) {
            store.dispatch(FilterAction(item))
        }
    }
}
