/*
 * Converts Stream SDK channels into the app's ChatChannel model, mapping creator, members and
 * messages through the given Normalizer2. A channel with two or fewer members gets a null name.
 * Each message's read-by-all flag is computed from the channel's read list and member count.
 */
package app.chat.user

import app.chat.user.ChatUserMapper.toDomainUser
import app.state2.Normalizer2
import chat.ChatChannel
import io.getstream.chat.android.models.Channel

/**
 * Maps a [Channel] to a [ChatChannel] model class.
 */
fun Channel.toChannelModel(chatChatUserImageUrlBuilder: Normalizer2) =
    ChatChannel(
        cid,
        id,
        if (memberCount <= 2) null else name,
        type,
        watcherCount,
        frozen,
        lastMessageAt,
        createdAt,
        deletedAt,
        updatedAt,
        createdBy.toDomainUser(chatChatUserImageUrlBuilder),
        memberCount,
        messages.toMessageModels(read.toChannelUserReadModels(), memberCount, chatChatUserImageUrlBuilder),
        members.toMemberModels(chatChatUserImageUrlBuilder),
        read.toChannelUserReadModels()
    )

/**
 * Maps a [List] of [Channel]s to [ChatChannel] model classes.
 */
fun List<Channel>.toChannelModels(chatChatUserImageUrlBuilder: Normalizer2) =
    map {
        it.toChannelModel(chatChatUserImageUrlBuilder)
    }
