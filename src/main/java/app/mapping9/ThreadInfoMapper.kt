/*
 * Converts a downstream thread DTO into the ThreadInfo model, turning null counts into zero and
 * passing the current user id into the nested creator and parent-message conversions, which run
 * only when those fields are present.
 */
package app.mapping9

import io.getstream.chat.android.client.api2.model.dto.DownstreamThreadInfoDto
import io.getstream.chat.android.models.ThreadInfo

internal fun DownstreamThreadInfoDto.toThreadInfo(currentUserId: String?): ThreadInfo {
    return ThreadInfo(
        activeParticipantCount = active_participant_count ?: 0,
        channelCid = channel_cid,
        createdAt = created_at,
        createdBy = created_by?.let { it.toUser(currentUserId) },
        createdByUserId = created_by_user_id,
        deletedAt = deleted_at,
        lastMessageAt = last_message_at,
        parentMessage = parent_message?.toMessage(currentUserId),
        parentMessageId = parent_message_id,
        participantCount = participant_count ?: 0,
        replyCount = reply_count ?: 0,
        title = title,
        updatedAt = updated_at,
    )
}
