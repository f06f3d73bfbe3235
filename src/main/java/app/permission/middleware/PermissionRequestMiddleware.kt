package app.permission.middleware

import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.store3.Action2
import app.store3.ApiFields
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import permission.PermissionUseCase
import permissions.events.PermissionEvent

/**
 * Shared middleware of the home store: when the screen starts its permission flow (it dispatches
 * OnPermissionIgnored before observing the state), asks the use case which permission to request
 * and, if there is one, dispatches the request that opens the prompt.
 */
class PermissionRequestMiddleware(
    private val scope: CoroutineScope,
    private val permissionUseCase: PermissionUseCase,
) : Middleware<Action2> {

    private var requestJob: Job? = null

    override fun invoke(action: Action2, store: ApiFields<Action2, *>, next: Next<Action>) {
        next(action)
        if (action == PermissionEvent.OnPermissionIgnored) {
            // A new start replaces a check that is still running, so one request at most follows.
            requestJob?.cancel()
            requestJob = scope.launch {
                permissionUseCase.getPermissionToRequest()?.let { permission ->
                    store.dispatchShared(PermissionEvent.OnPermissionRequested(permission.manifestPermission))
                }
            }
        }
    }
}
