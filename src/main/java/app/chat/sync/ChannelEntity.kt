/*
 * Holds one channel's stored fields, with a cid key built from its type and id.
 */
package app.chat.sync

import io.getstream.chat.android.models.SyncStatus
import io.getstream.chat.android.offline.repository.domain.channel.member.internal.MemberEntity
import java.util.Date

data class ChannelEntity(
    val type: String,
    val channelId: String,
    val name: String,
    val image: String,
    val cooldown: Int,
    val createdByUserId: String,
    val frozen: Boolean,
    val hidden: Boolean?,
    val hideMessagesBefore: Date?,
    val members: Map<String, Any>,
    val memberCount: Int,
    val watcherIds: List<String>,
    val watcherCount: Int,
    val reads: Map<String, Any>,
    val lastMessageAt: Date?,
    val lastMessageId: String?,
    val createdAt: Date?,
    val updatedAt: Date?,
    val deletedAt: Date?,
    val extraData: Map<String, Any>,
    val syncStatus: SyncStatus,
    val team: String,
    val ownCapabilities: Set<String>,
    val membership: MemberEntity? = null,
) {
    /**
     * Declared in the body, so equals, hashCode, toString and copy ignore it; copy recomputes it.
     * For example, type "messaging" and channelId "general" give "messaging:general".
     */
    var cid: String = "$type:$channelId"
}
