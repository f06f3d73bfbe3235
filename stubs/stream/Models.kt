/*
 * Stand-in for Stream Chat's model classes (io.getstream.chat.android.models, v6 names), which no
 * registry serves here. Plain data classes with the members that the app's code reads and builds.
 */
package io.getstream.chat.android.models

import java.io.File
import java.util.Date

data class User(
    val id: String = "",
    val role: String = "",
    val name: String = "",
    val image: String = "",
    val invisible: Boolean? = null,
    val language: String = "",
    val banned: Boolean? = null,
    val devices: List<Device> = emptyList(),
    val online: Boolean = false,
    val createdAt: Date? = null,
    val updatedAt: Date? = null,
    val lastActive: Date? = null,
    val totalUnreadCount: Int = 0,
    val unreadChannels: Int = 0,
    val teams: List<String> = emptyList(),
    val channelMutes: List<ChannelMute> = emptyList(),
    val extraData: Map<String, Any> = emptyMap(),
)

data class ChannelMute(
    val user: User? = null,
    val channel: Channel? = null,
    val createdAt: Date? = null,
    val updatedAt: Date? = null,
    val expires: Date? = null,
)

data class Device(
    val token: String,
    val pushProvider: PushProvider,
    val providerName: String? = null,
)

enum class PushProvider(val key: String) {
    FIREBASE("firebase"),
    HUAWEI("huawei"),
    XIAOMI("xiaomi"),
    UNKNOWN("unknown");

    companion object {
        fun fromKey(key: String): PushProvider = values().firstOrNull { it.key == key } ?: UNKNOWN
    }
}

data class PushMessage(
    val channelId: String,
    val messageId: String,
    val channelType: String,
    val getstream: Map<String, Any?> = emptyMap(),
    val extraData: Map<String, Any?> = emptyMap(),
)

enum class SyncStatus(val status: Int) {
    SYNC_NEEDED(-1),
    COMPLETED(1),
    FAILED_PERMANENTLY(2),
    IN_PROGRESS(3),
    AWAITING_ATTACHMENTS(4),
}

data class Attachment(
    val authorName: String? = null,
    val authorLink: String? = null,
    val titleLink: String? = null,
    val thumbUrl: String? = null,
    val imageUrl: String? = null,
    val assetUrl: String? = null,
    val ogUrl: String? = null,
    val mimeType: String? = null,
    val fileSize: Int = 0,
    val title: String? = null,
    val text: String? = null,
    val type: String? = null,
    val image: String? = null,
    val name: String? = null,
    val fallback: String? = null,
    val originalHeight: Int? = null,
    val originalWidth: Int? = null,
    val upload: File? = null,
    val extraData: Map<String, Any> = emptyMap(),
)

data class Reaction(
    val messageId: String = "",
    val type: String = "",
    val score: Int = 0,
    val user: User? = null,
    val userId: String = "",
    val createdAt: Date? = null,
    val updatedAt: Date? = null,
    val deletedAt: Date? = null,
    val syncStatus: SyncStatus = SyncStatus.COMPLETED,
    val extraData: Map<String, Any> = emptyMap(),
    val enforceUnique: Boolean = false,
)

data class ChannelInfo(
    val cid: String? = null,
    val id: String? = null,
    val type: String? = null,
    val memberCount: Int = 0,
    val name: String? = null,
    val image: String? = null,
)

data class Message(
    val id: String = "",
    val cid: String = "",
    val text: String = "",
    val html: String = "",
    val parentId: String? = null,
    val command: String? = null,
    val attachments: List<Attachment> = emptyList(),
    val mentionedUsersIds: List<String> = emptyList(),
    val mentionedUsers: List<User> = emptyList(),
    val replyCount: Int = 0,
    val reactionCounts: Map<String, Int> = emptyMap(),
    val reactionScores: Map<String, Int> = emptyMap(),
    val syncStatus: SyncStatus = SyncStatus.COMPLETED,
    val type: String = "",
    val latestReactions: List<Reaction> = emptyList(),
    val ownReactions: List<Reaction> = emptyList(),
    val createdAt: Date? = null,
    val updatedAt: Date? = null,
    val deletedAt: Date? = null,
    val updatedLocallyAt: Date? = null,
    val createdLocallyAt: Date? = null,
    val user: User = User(),
    val extraData: Map<String, Any> = emptyMap(),
    val silent: Boolean = false,
    val showInChannel: Boolean = false,
    val channelInfo: ChannelInfo? = null,
    val replyTo: Message? = null,
    val replyMessageId: String? = null,
    val pinned: Boolean = false,
    val threadParticipants: List<User> = emptyList(),
    val messageTextUpdatedAt: Date? = null,
    val poll: Poll? = null,
)

data class Member(
    val user: User,
    val createdAt: Date? = null,
    val updatedAt: Date? = null,
    val isInvited: Boolean? = null,
    val inviteAcceptedAt: Date? = null,
    val inviteRejectedAt: Date? = null,
    val banned: Boolean = false,
    val channelRole: String? = null,
) {
    fun getUserId(): String = user.id
}

data class ChannelUserRead(
    val user: User,
    val lastReceivedEventDate: Date = Date(0),
    val unreadMessages: Int = 0,
    val lastRead: Date = Date(0),
    val lastReadMessageId: String? = null,
)

data class ChannelConfig(
    val type: String = "",
    val typingEventsEnabled: Boolean = true,
    val readEventsEnabled: Boolean = true,
    val reactionsEnabled: Boolean = true,
    val uploadsEnabled: Boolean = true,
    val maxMessageLength: Int = 5000,
)

/**
 * Holds fewer fields than Stream's Channel, which also has members such as its own capabilities,
 * team and cooldown, so code that reads or sets those will not compile against this class.
 */
data class Channel(
    val id: String = "",
    val name: String = "",
    val image: String = "",
    val type: String = "",
    val watcherCount: Int = 0,
    val frozen: Boolean = false,
    val lastMessageAt: Date? = null,
    val createdAt: Date? = null,
    val deletedAt: Date? = null,
    val updatedAt: Date? = null,
    val syncStatus: SyncStatus = SyncStatus.COMPLETED,
    val memberCount: Int = 0,
    val messages: List<Message> = emptyList(),
    val members: List<Member> = emptyList(),
    val watchers: List<User> = emptyList(),
    val read: List<ChannelUserRead> = emptyList(),
    val config: ChannelConfig = ChannelConfig(),
    val createdBy: User = User(),
    val unreadCount: Int = 0,
    val hidden: Boolean? = null,
    val extraData: Map<String, Any> = emptyMap(),
) {
    val cid: String
        get() = if (id.isEmpty() || type.isEmpty()) "" else "$type:$id"
}

data class Poll(
    val id: String = "",
    val name: String = "",
    val description: String = "",
    val closed: Boolean = false,
    val createdAt: Date = Date(0),
    val updatedAt: Date = Date(0),
)

data class UploadedFile(
    val file: String,
    val thumbUrl: String? = null,
    val extraData: Map<String, Any> = emptyMap(),
)

data class ConnectionData(val user: User, val connectionId: String)

sealed class ConnectionState {
    data class Connected(val connectionId: String) : ConnectionState()
    object Connecting : ConnectionState()
    object Offline : ConnectionState()
}
