/*
 * Permission prompt state: open with the requested permission name, or dismissed; unlike the
 * action types above, it does not extend Action.
 */
package app.home

sealed class PermissionAction {
    data class Open(val requestedPermission: String) : PermissionAction()
    object Dismiss : PermissionAction()
}
