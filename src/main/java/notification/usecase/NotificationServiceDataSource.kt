package notification.usecase

/**
 * Starts the device's push registration work: unregistering it from the stored organisation's
 * cell, registering its token for chat pushes, and registering it with the stored organisation.
 */
interface NotificationServiceDataSource {
    fun sendTokenUpdate()

    fun sendTokenDelete()

    fun sendTokenCheck()
}
