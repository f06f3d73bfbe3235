/*
 * Forwards the channel data-source calls to NotificationChannelManager, mapping creation to
 * ensureChannels and deletion to reset, and keeps no state of its own.
 */
package app.notification

import notification.usecase.NotificationChannelDataSource
import notifications.NotificationChannelManager

class NotificationChannelAdapter(
    private val notificationChannelManager: NotificationChannelManager,
) : NotificationChannelDataSource {

    override fun createChannels() {
        notificationChannelManager.ensureChannels()
    }

    override fun deleteChannels() {
        notificationChannelManager.reset()
    }
}
