/*
 * Value record for one user's profile, presence flags, timestamps and muted channels.
 */
package chat

import java.util.Date

/**
 * Names, thumbnail and dates may be null; the three flags are always set.
 */
data class ChatUser(
    val id: String,
    val role: String,
    val fullName: String?,
    val thumbnailURL: String?,
    val jobTitle: String?,
    val online: Boolean,
    val invisible: Boolean,
    val banned: Boolean,
    val createdAt: Date?,
    val updatedAt: Date?,
    val lastActive: Date?,
    val mutedChannels: List<Any>
)
