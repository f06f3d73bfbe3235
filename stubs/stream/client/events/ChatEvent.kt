/*
 * Part of the Stream Chat stand-in (see ChatClient): an event that the chat stand-in sends to its
 * subscribers when its store changes (type as Stream names it, the channel's cid, the message and
 * the user concerned).
 */
package io.getstream.chat.android.client.events

import io.getstream.chat.android.models.Message
import io.getstream.chat.android.models.User
import java.util.Date

open class ChatEvent(
    val type: String,
    val createdAt: Date,
    val cid: String?,
    val message: Message?,
    val user: User?,
) {
    val channelType: String? get() = cid?.substringBefore(':', "")?.ifEmpty { null }
    val channelId: String? get() = cid?.substringAfter(':', "")?.ifEmpty { null }
}
