/*
 * Channel membership record in which every field except user is nullable, including the invite
 * flag and timestamps.
 */
package chat

import java.util.Date

data class ChatMember(
    val user: ChatUser,
    val role: String?,
    val createdAt: Date?,
    val updatedAt: Date?,
    val isInvited: Boolean?,
    val inviteAcceptedAt: Date?,
    val inviteRejectedAt: Date?
)
