package app.base2

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.service.notification.StatusBarNotification

/**
 * The app's notification channels, groups and shown notifications; [AndroidNotificationController]
 * does it on the system's notification manager.
 */
interface NotificationChannelHelper {
    fun createChannels(groups: List<NotificationChannelGroup>)

    fun deleteChannelGroup(groupId: String)

    fun deleteAllChannels()

    fun createChannel(channel: NotificationChannel)

    fun getChannel(channelId: String): NotificationChannel?

    fun getChannels(): List<StatusBarNotification>

    fun cancelNotification(tag: String?, id: Int)

    fun areNotificationsEnabled(): Boolean

    fun getChannelGroup(groupId: String): NotificationChannelGroup?

    fun showNotification(tag: String, id: Int, notification: Notification)

    fun createChannelGroup(group: NotificationChannelGroup)

    fun deleteChannel(channelId: String)
}
