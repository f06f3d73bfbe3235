package permissions.events

import app.home.PermissionAction

/**
 * A state that carries the permission prompt's state and can return a copy with another one.
 */
interface PermissionEvents {
    val permissionState: PermissionAction

    fun withPermissionState(state: PermissionAction): PermissionEvents
}
