package chat

import java.util.Date

/**
 * Only name and the four timestamps may be null; createdBy and the counts are always present.
 */
data class ChatChannel(
    val cid: String,
    val id: String,
    val name: String?,
    val type: String,
    val watcherCount: Int,
    val frozen: Boolean,
    val lastMessageAt: Date?,
    val createdAt: Date?,
    val deletedAt: Date?,
    val updatedAt: Date?,
    val createdBy: ChatUser,
    val memberCount: Int,
    val messages: List<Any?>,
    val members: List<ChatMember>,
    val read: List<Any?>,
    // No channel is marked as a favourite yet; the conversation's tracking reads the flag.
    val isFavorite: Boolean = false
)
