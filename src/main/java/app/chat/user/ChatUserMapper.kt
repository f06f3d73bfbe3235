/*
 * Converts the chat library's User into the app's ChatUser, singly or as a list, building each
 * thumbnail URL from the user id through the given Normalizer2.
 */
package app.chat.user

import app.state2.Normalizer2
import chat.ChatUser
import io.getstream.chat.android.models.User

object ChatUserMapper {
    fun User.toDomainUser(
        chatChatUserImageUrlBuilder: Normalizer2
    ): ChatUser {
        // A non-String jobTitle in extraData makes the cast throw. Null invisible and banned
        // become false, and mutes without a channel are dropped.
        return ChatUser(
            id = this.id,
            role = this.role,
            fullName = this.name,
            thumbnailURL = chatChatUserImageUrlBuilder.transform(this.id),
            jobTitle = this.extraData["jobTitle"] as String?,
            online = this.online,
            invisible = this.invisible ?: false,
            banned = this.banned ?: false,
            createdAt = this.createdAt,
            updatedAt = this.updatedAt,
            lastActive = this.lastActive,
            mutedChannels = this.channelMutes.mapNotNull { it.channel },
        )
    }

    fun List<User>.toDomainUsers(
        chatChatUserImageUrlBuilder: Normalizer2
    ) = map { it.toDomainUser(chatChatUserImageUrlBuilder) }
}
