package notification.usecase

/**
 * Registers the device for push notifications.
 */
interface NotificationRegistrationDataSource {
    fun register()
}
