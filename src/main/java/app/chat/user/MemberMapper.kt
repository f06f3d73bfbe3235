package app.chat.user

import app.chat.user.ChatUserMapper.toDomainUser
import app.state2.Normalizer2
import chat.ChatMember
import io.getstream.chat.android.models.Member

/**
 * Map a [Member] to a [ChatMember] model class.
 */
fun Member.toMemberModel(chatChatUserImageUrlBuilder: Normalizer2) =
    ChatMember(
        user.toDomainUser(chatChatUserImageUrlBuilder),
        channelRole,
        createdAt,
        updatedAt,
        isInvited,
        inviteAcceptedAt,
        inviteRejectedAt
    )

/**
 * Maps a [List] of [Member] to a [ChatMember] model class.
 */
fun List<Member>.toMemberModels(chatChatUserImageUrlBuilder: Normalizer2) =
    map {
        // Mapping keeps list order and size; one member in gives one member out.
        it.toMemberModel(chatChatUserImageUrlBuilder)
    }
