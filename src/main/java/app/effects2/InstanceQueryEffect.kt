package app.effects2

import app.core.fn.Middleware
import app.core.fn.Next
import app.postedit.InstanceObserverAction
import app.postedit.SavePostState
import app.store3.Action
import app.store3.ApiFields
import instancedomain.InstanceUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Follows the instance of the editor's community while it stays the same, handing each change on
 * as an InstanceObserverAction. The collection ends when the instance id changes or the scope is
 * cancelled.
 */
internal class InstanceQueryEffect(
    private val scope: CoroutineScope,
    private val instanceUseCase: InstanceUseCase
) : Middleware<Action> {

    private var observedId: String? = null
    private var job: Job? = null

    override fun invoke(action: Action, store: ApiFields<Action, *>, next: Next<Action>) {
        next(action)
        val newId = (store.currentState as SavePostState).community?.instanceId
        if (newId != null && newId != observedId) {
            job?.cancel()
            observedId = newId
            job = scope.launch {
                instanceUseCase.observeInstance(newId).collect { instance ->
                    store.dispatch(InstanceObserverAction(instance))
                }
            }
        }
    }
}
