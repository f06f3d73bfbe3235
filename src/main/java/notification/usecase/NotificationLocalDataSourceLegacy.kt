package notification.usecase

/**
 * Whether the signed-in account receives notifications, kept on the device.
 */
interface NotificationLocalDataSourceLegacy {
    val isNotificationEnabled: Boolean

    fun clearNotifications()

    fun setNotificationEnabled(enabled: Boolean)
}
