/*
 * Immutable record of one chat message with its author, timestamps, reactions, attachments and
 * read state.
 */
package chat

import java.util.Date

/**
 * Since type and attachments are var and count in equals and hashCode, changing them changes
 * equality.
 */
data class ChatMessage(
    val id: String,
    val cid: String,
    val text: String?,
    val html: String,
    val user: ChatUser?,
    var type: String,
    val replyCount: Int,
    val createdAt: Date?,
    val updatedAt: Date?,
    val deletedAt: Date?,
    val mentionedUsers: List<Any>,
    val parentId: String?,
    val reactionCounts: Map<String, Any>?,
    val command: String?,
    val extraData: Map<String, Any>,
    var attachments: List<Any>?,
    val isReadByAll: Boolean
)
