/*
 * Turns an outgoing Message into a local pending copy. It sets upload states on its attachments,
 * attaches the sending user, a resolved type, a creation time and a sync status, and adds a cid
 * built from the channel type and id when the message has none. When the repository has a
 * controller for that channel with channel state, the message is also enriched with that channel.
 * If the message is a reply, the controller's reply message is cleared.
 */
package app.messaging2

import channel.ChannelRepository
import clientstate.ClientState
import enrichment.withChannel
import extensions.uploadId
import extensions.withCid
import io.getstream.chat.android.models.Attachment
import io.getstream.chat.android.models.Message
import io.getstream.chat.android.models.SyncStatus
import io.getstream.chat.android.models.User
import java.util.Date
import java.util.UUID
import messaging.resolveId
import users.withUser

class PendingMessageBuilder(
    private val clientState: ClientState,
    private val channelRepository: ChannelRepository?,
) {
    private fun generateUploadId(): String = "upload_id_${UUID.randomUUID()}"

    fun prepareMessage(
        message: Message,
        channelId: String,
        channelType: String,
        user: User,
    ): Message {
        val controller = channelRepository?.controllerFor(channelType, channelId)
        val preparedAttachments = message.attachments.map { attachment ->
            if (attachment.upload == null) {
                // Attachments with nothing to upload are marked Success, so they never hold back
                // the sync status below.
                attachment.copy(uploadState = Attachment.UploadState.Success)
            } else {
                // Attachments with a file to upload keep or receive an upload id
                val uploadId = attachment.uploadId() ?: generateUploadId()
                val updatedExtra = attachment.extraData + mapOf("uploadId" to uploadId)
                attachment.copy(
                    uploadState = Attachment.UploadState.Idle,
                    extraData = updatedExtra,
                )
            }
        }
        val messageWithUser = message.withUser(user)
        val preparedType = message.resolveId()
        val preparedTimestamp = message.createdAt ?: message.createdLocallyAt ?: Date()
        // Idle attachments are checked before the online check. For example, one file still to
        // upload while online gives AWAITING_ATTACHMENTS, not IN_PROGRESS.
        val syncStatus = when {
            preparedAttachments.any { it.uploadState is Attachment.UploadState.Idle } -> SyncStatus.AWAITING_ATTACHMENTS
            clientState.isOnline -> SyncStatus.IN_PROGRESS
            else -> SyncStatus.SYNC_NEEDED
        }
        val preparedBase = messageWithUser.copy(
            type = preparedType,
            attachments = preparedAttachments,
            syncStatus = syncStatus,
            createdLocallyAt = preparedTimestamp,
            user = user,
        )
        val preparedMessageWithCid = if (preparedBase.cid.isBlank()) {
            // For channelType "messaging" and channelId "abc", the cid becomes "messaging:abc". If
            // withCid returns null, the message without a cid is kept.
            preparedBase.withCid("$channelType:$channelId") ?: preparedBase
        } else {
            preparedBase
        }
        val channel = controller?.state?.channel
        val preparedMessage = if (controller != null && channel != null) {
            preparedMessageWithCid.withChannel(channel) ?: preparedMessageWithCid
        } else {
            preparedMessageWithCid
        }
        if (preparedMessage.replyMessageId != null) {
            // The clear happens only when the prepared message is a reply. With a null controller,
            // nothing happens.
            controller?.updateReplyMessage(null)
        }
        return preparedMessage
    }
}
