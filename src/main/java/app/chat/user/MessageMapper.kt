package app.chat.user

import app.chat.user.ChatUserMapper.toDomainUser
import app.chat.user.ChatUserMapper.toDomainUsers
import app.state2.Normalizer2
import chat.ChatChannelUserRead
import chat.ChatMessage
import io.getstream.chat.android.models.Message
import java.util.Date

/**
 * Map a [Message] to a [ChatMessage] model class.
 */
fun Message.toMessageModel(
    channelUserRead: List<ChatChannelUserRead>,
    memberCount: Int,
    chatChatUserImageUrlBuilder: Normalizer2
) =
    ChatMessage(
        id,
        cid,
        if (text.isBlank()) null else text,
        html,
        user.toDomainUser(chatChatUserImageUrlBuilder),
        type,
        replyCount,
        createdAt,
        updatedAt,
        deletedAt,
        mentionedUsers.toList().toDomainUsers(chatChatUserImageUrlBuilder),
        parentId,
        reactionCounts,
        command,
        extraData,
        attachments.toAttachmentModels(),
        isReadByAllSince(channelUserRead, createdAt, memberCount)
    )

/**
 * Maps a [List] of [Message] to a [ChatMessage] model class.
 */
fun List<Message>.toMessageModels(
    channelUserRead: List<ChatChannelUserRead>,
    memberCount: Int,
    chatChatUserImageUrlBuilder: Normalizer2
) =
    map {
        it.toMessageModel(channelUserRead, memberCount, chatChatUserImageUrlBuilder)
    }

/**
 * Mark status for the message based on [channelUserRead] and [memberCount] in a channel.
 */
fun ChatMessage.withReadStatus(
    channelUserRead: List<ChatChannelUserRead>,
    memberCount: Int
) =
    copy(
        isReadByAll = isReadByAllSince(channelUserRead, createdAt, memberCount)
    )

/**
 * Identify whether the message has been read by all the members of the thread (i.e. channel or group) since [date] counting [count] members.
 */
private fun isReadByAllSince(
    channelUserRead: List<ChatChannelUserRead>,
    date: Date?,
    count: Int
) =
    channelUserRead
        .filter { it.lastRead != null && date != null && it.lastRead >= date }
        .size.let {
            // Counts read states whose lastRead is at or after the message time and requires
            // exactly memberCount of them; with a null message date the count is zero, which is
            // true only when memberCount is zero.
            it == count
        }
