/*
 * Part of the Stream Chat stand-in (see ChatClient): push notification settings and the handler
 * that shows chat pushes: the client keeps the handler and shows it the messages that Stream's
 * pushes name (see io.getstream.android.push.firebase.FirebaseMessagingDelegate).
 */
package io.getstream.chat.android.client.notifications.handler

import io.getstream.android.push.PushDeviceGenerator
import io.getstream.chat.android.models.Channel
import io.getstream.chat.android.models.Message
import io.getstream.chat.android.models.PushMessage

data class NotificationConfig(
    val pushNotificationsEnabled: Boolean = true,
    val ignorePushMessagesWhenUserOnline: Boolean = true,
    val pushDeviceGenerators: List<PushDeviceGenerator> = emptyList(),
    val requestPermissionOnAppLaunch: () -> Boolean = { true },
)

interface NotificationHandler {
    fun onNotificationPermissionStatus(status: NotificationPermissionStatus) {}
    fun onChatEvent(event: io.getstream.chat.android.client.events.ChatEvent): Boolean = false
    fun onPushMessage(message: PushMessage): Boolean = false
    fun showNotification(channel: Channel, message: Message)
    fun dismissChannelNotifications(channelType: String, channelId: String)
    fun dismissAllNotifications()
}

enum class NotificationPermissionStatus { REQUESTED, GRANTED, DENIED, RATIONALE_NEEDED }
