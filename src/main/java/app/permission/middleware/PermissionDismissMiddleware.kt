package app.permission.middleware

import app.core.fn.Middleware
import app.core.fn.Next
import app.store3.Action
import app.store3.Action2
import app.store3.ApiFields
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import permission.PermissionUseCase
import permissions.events.ClearPermissionsAction
import permissions.events.PermissionEvent

/**
 * Shared middleware of the home store for the end of a prompt: a declined permission has the use
 * case read the permission state again, and a reset clears the permissions it keeps.
 */
class PermissionDismissMiddleware(
    private val scope: CoroutineScope,
    private val permissionUseCase: PermissionUseCase,
) : Middleware<Action2> {

    override fun invoke(action: Action2, store: ApiFields<Action2, *>, next: Next<Action>) {
        next(action)
        when (action) {
            is PermissionEvent.OnPermissionDeclined -> scope.launch { permissionUseCase.refreshPermissionState() }
            ClearPermissionsAction -> scope.launch { permissionUseCase.clearPermissions() }
            else -> Unit
        }
    }
}
