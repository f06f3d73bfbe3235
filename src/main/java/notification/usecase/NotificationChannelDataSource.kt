package notification.usecase

/**
 * The app's notification channels, created and deleted as a whole.
 */
interface NotificationChannelDataSource {
    fun createChannels()

    fun deleteChannels()
}
