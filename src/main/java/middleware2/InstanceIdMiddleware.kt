/*
 * Reacts when an action changes the authenticated owner in the screen state, cancelling any
 * earlier observation and observing the instance named by the new owner's default instance id.
 * Each emitted instance is dispatched as a success action and each null emission as an error
 * action, while a missing id dispatches an error and stops.
 */
package middleware2

import app.auth.AuthState
import app.core.fn.Middleware
import app.core.fn.Next
import app.data.ContentField
import app.store3.ApiFields
import app.util3.ErrorMessage
import app.instance2.Instance
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import screen.Action
import screen.InstanceIdAction
import screen.ScreenState

class InstanceIdMiddleware(
    private val scope: CoroutineScope,
    private val useCase: ContentField
) : Middleware<Action> {

    /**
     * Holds the running observation so that an owner change can cancel it.
     */
    private var job: Job? = null

    override fun invoke(
        action: Action,
        store: ApiFields<Action, *>,
        next: Next<app.store3.Action>
    ) {
        val currentState = store.currentState as ScreenState
        next.invoke(action)
        val newState = store.currentState as ScreenState

        // Any auth state other than Authenticated yields a null owner.
        val currentOwner = (currentState.authState as? AuthState.Authenticated)?.owner
        val newOwner = (newState.authState as? AuthState.Authenticated)?.owner

        val ownerHasChanged = currentOwner != newOwner

        // Only a non-null new owner that differs from the old one restarts the observation; an
        // owner becoming null leaves the previous job running.
        newOwner?.let {
            if (ownerHasChanged) {
                job?.cancel()

                job = scope.launch {
                    val instanceId = newOwner.organizationInfo.defaultInstanceId
                    if (instanceId == null) {
                        store.dispatch(InstanceIdAction.Error(ErrorMessage.fromText("defaultInstanceId cannot be null")))
                        return@launch
                    }
                    useCase.observeInstance(instanceId).collect(InstanceCollector(store))
                }
            }
        }
    }

    private class InstanceCollector(private val store: ApiFields<Action, *>) : FlowCollector<Instance?> {
        override suspend fun emit(value: Instance?) {
            val action = if (value != null) {
                InstanceIdAction.Success(value)
            } else {
                InstanceIdAction.Error(ErrorMessage.fromText("instance cannot be null"))
            }
            store.dispatch(action)
        }
    }
}
