/*
 * Ties the chat notification channel to a Toggleable lifecycle. start registers a high-importance
 * channel with a fixed id and localized name through NotificationChannelHelper, and stop deletes
 * it by that id.
 */
package app.chat.user

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import app.base2.NotificationChannelHelper
import app.state2.Toggleable
import com.calvinor.android.R

/**
 * This class creates a [NotificationChannel] and with the [NotificationChannelHelper] deletes
 * the channel.
 */
class ChatNotificationChannelManager(
    private val context: Context,
    private val notificationManager: NotificationChannelHelper
) : Toggleable {

    private fun createNotificationChannel() =
        NotificationChannel(
            "channel_id_chat",
            context.getString(R.string.chat_notification_channel_name),
            NotificationManager.IMPORTANCE_HIGH
        )

    override fun start() {
        notificationManager.createChannel(createNotificationChannel())
    }

    override fun stop() {
        // This id must equal the one in createNotificationChannel, or stop deletes a different
        // channel.
        notificationManager.deleteChannel(channelId = "channel_id_chat")
    }
}
