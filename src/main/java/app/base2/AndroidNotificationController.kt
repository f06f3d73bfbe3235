/*
 * Passes notification work straight to a NotificationManagerCompat, which is built once from the
 * given context and shared by every method. Channel and channel-group changes, lookups, posting
 * and the enabled check are each one delegate call. No other state is kept, so each call reflects
 * the system's current notifications and channels. Only cancelling with a null tag does extra
 * work: it searches the active notifications first.
 */
package app.base2

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.content.Context
import android.service.notification.StatusBarNotification
import androidx.core.app.NotificationManagerCompat

class AndroidNotificationController(context: Context) : NotificationChannelHelper {
    private val notificationManager = NotificationManagerCompat.from(context)

    override fun createChannels(groups: List<NotificationChannelGroup>) {
        notificationManager.createNotificationChannelGroups(groups)
    }

    override fun deleteChannelGroup(groupId: String) {
        notificationManager.deleteNotificationChannelGroup(groupId)
    }

    override fun deleteAllChannels() {
        notificationManager.activeNotifications.forEach {
            notificationManager.cancel(it.tag, it.id)
        }
    }

    override fun createChannel(channel: NotificationChannel) {
        notificationManager.createNotificationChannel(channel)
    }

    override fun getChannel(channelId: String): NotificationChannel? {
        return notificationManager.getNotificationChannel(channelId)
    }

    override fun getChannels(): List<StatusBarNotification> {
        return notificationManager.activeNotifications
    }

    override fun cancelNotification(tag: String?, id: Int) {
        // A null tag cancels every active notification with this id, whatever its tag. For
        // example, with active (a,5), (b,5) and (c,6), id 5 cancels a and b and leaves c. The
        // matches are filtered into a separate list first, and then each one is cancelled with its
        // own tag.
        if (tag == null) {
            val notificationsToCancel = notificationManager.activeNotifications.filter {
                it.id == id
            }
            notificationsToCancel.forEach {
                notificationManager.cancel(it.tag, it.id)
            }
        } else {
            notificationManager.cancel(tag, id)
        }
    }

    override fun areNotificationsEnabled(): Boolean {
        return notificationManager.areNotificationsEnabled()
    }

    /**
     * Scans all channel groups and returns the first whose id matches, or null if there is none.
     */
    override fun getChannelGroup(groupId: String): NotificationChannelGroup? {
        return notificationManager.notificationChannelGroups.firstOrNull { it.id == groupId }
    }

    override fun showNotification(tag: String, id: Int, notification: Notification) {
        notificationManager.notify(tag, id, notification)
    }

    override fun createChannelGroup(group: NotificationChannelGroup) {
        notificationManager.createNotificationChannelGroup(group)
    }

    override fun deleteChannel(channelId: String) {
        notificationManager.deleteNotificationChannel(channelId)
    }
}
