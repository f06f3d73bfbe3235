/*
 * Sealed state hierarchy with a single variant, the singleton Idle.
 */
package notification.action

sealed class NotificationState {
    object Idle : NotificationState()
}
