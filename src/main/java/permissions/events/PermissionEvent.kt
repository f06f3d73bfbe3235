/*
 * Effects emitted around a permission request; every case except OnPermissionIgnored carries the
 * permission string.
 */
package permissions.events

import app.store3.Effect

internal sealed class PermissionEvent : Effect {
  data class OnPermissionRequested(val permission: String) : PermissionEvent()
  data class OnPermissionHandled(val permission: String) : PermissionEvent()
  object OnPermissionIgnored : PermissionEvent()
  data class OnPermissionDeclined(val permission: String): PermissionEvent()
}
