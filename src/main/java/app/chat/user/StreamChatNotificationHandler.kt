/*
 * Turns incoming Stream chat messages into Android messaging-style notifications and clears them
 * again. showNotification loads the sender's avatar as a circle-cropped bitmap through Coil and
 * builds a Person and MessagingStyle from it. It then posts through the NotificationChannelHelper,
 * tagged with the channel id and numbered with that id's hashCode, which is the same pair
 * dismissChannelNotifications cancels. Tapping the notification opens ConversationActivity above
 * its parent stack, and permission changes start or stop the injected Toggleable.
 */
package app.chat.user

import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import androidx.core.graphics.drawable.IconCompat
import androidx.core.graphics.drawable.toBitmap
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation
import kotlinx.coroutines.runBlocking
import app.state2.Normalizer2
import app.state2.PreferenceStore
import app.state2.Toggleable
import com.calvinor.android.features.chat.ui.channel.details.ConversationActivity
import io.getstream.chat.android.client.notifications.handler.NotificationHandler
import io.getstream.chat.android.client.notifications.handler.NotificationPermissionStatus
import io.getstream.chat.android.models.Channel
import io.getstream.chat.android.models.Message
import logging.Logger
import app.base2.NotificationChannelHelper
import coil.ImageLoader
import app.di3.DrawableIds
import theme2.ThemeEngine
import app.helpers.toNonNullPair

class StreamChatNotificationHandler(
    private val context: Context,
    private val chatNotificationManager: Toggleable,
    private val chatUserImageUrlBuilder: Normalizer2,
    private val imageLoader: ImageLoader,
    private val chatNewMessageManager: PreferenceStore,
    private val notificationManager: NotificationChannelHelper
) : NotificationHandler {

    /**
     * One transformation instance is shared by every avatar request, so each bitmap comes back
     * cropped to a circle.
     */
    private val requestFactory = CircleCropTransformation()

    override fun dismissChannelNotifications(channelType: String, channelId: String) {
        // Tag and id must match the pair used when posting, which is the channel id and its
        // hashCode, so this removes that channel's notification.
        notificationManager.cancelNotification(channelId, channelId.hashCode())
    }

    override fun showNotification(channel: Channel, message: Message) {
        Logger.log("Show GetStream notification for message = ${message.text} $message")

        // The avatar address comes from transforming the sender's user id.
        val request = ImageRequest.Builder(context)
            .data(chatUserImageUrlBuilder.transform(message.user.id))
            .transformations(requestFactory)
            .build()

        val notificationPersonBuilder = Person.Builder()
            .setName(message.user.name)

        // This blocks the calling thread until the avatar request finishes, so the icon is set
        // before the Person is built. If the result has no drawable, the Person stays without an
        // icon.
        runBlocking {
            val result = imageLoader.execute(request)
            result.drawable?.toBitmap()?.let {
                notificationPersonBuilder.setIcon(IconCompat.createWithBitmap(it))
            }
        }

        val notificationUserBuilder = notificationPersonBuilder.build()

        // A missing createdAt gives a timestamp of 0.
        val notificationMessage = NotificationCompat.MessagingStyle.Message(
            message.text,
            message.createdAt?.time ?: 0,
            notificationUserBuilder
        )

        val messagingStyle = NotificationCompat.MessagingStyle(notificationUserBuilder)
            .addMessage(notificationMessage)

        // The notification is posted on the channel with id channel_id_chat, and auto-cancel
        // removes it once tapped.
        val notificationBuilder = NotificationCompat.Builder(context, "channel_id_chat")
            .setAutoCancel(true)
            .setCategory(NotificationCompat.CATEGORY_SOCIAL)
            .setColor(ThemeEngine.getInstance(context).themeConfig.primaryColor)
            .setSmallIcon(DrawableIds.chatNotificationIcon)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setDefaults(NotificationCompat.DEFAULT_ALL)
            .setStyle(messagingStyle)
            .setVisibility(1)
            .setBadgeIconType(1)

        (message.channelInfo?.id to message.channelInfo?.type)
            .toNonNullPair()
            // only notify when the new message manager does not report this channel
            ?.takeIf { (key, type) -> !chatNewMessageManager.hasValue(type, key) }
            ?.let { (key, type) ->

                val openChannelIntent = ConversationActivity.buildIntent(
                    context,
                    type,
                    key,
                    channel.isGroupChannel(),
                    true
                )

                // The parent stack makes Back from the conversation return to its manifest parent
                // activities rather than leaving the app.
                val stackBuilder = TaskStackBuilder.create(context)
                    .addParentStack(ConversationActivity::class.java)
                    .addNextIntent(openChannelIntent)

                // Using the key's hashCode as request code keeps one PendingIntent per channel.
                // FLAG_UPDATE_CURRENT swaps in the latest extras when that channel already has
                // one.
                val pendingIntent =
                    stackBuilder.getPendingIntent(
                        key.hashCode(),
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )

                notificationBuilder.setContentIntent(pendingIntent)

                // Posting again with the same tag and id replaces the channel's earlier
                // notification instead of adding another.
                notificationManager.showNotification(
                    key,
                    key.hashCode(),
                    notificationBuilder.build()
                )
            }
    }

    /**
     * Any status other than GRANTED stops the Toggleable.
     */
    override fun onNotificationPermissionStatus(status: NotificationPermissionStatus) {
        if (status == NotificationPermissionStatus.GRANTED) {
            chatNotificationManager.start()
        } else {
            chatNotificationManager.stop()
        }
    }

    override fun dismissAllNotifications() {
        notificationManager.deleteAllChannels()
    }
}
