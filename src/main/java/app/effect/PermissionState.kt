/*
 * Permission prompting is idle or a pending request with accept and decline callbacks.
 */
package app.effect

import app.core.fn.ActionCallback

sealed class PermissionState {
  data object Idle : PermissionState()

  data class RequestPermission(
    val permissions: List<String>,
    val onAccept: ActionCallback,
    val onDecline: ActionCallback,
  ) : PermissionState()

}
