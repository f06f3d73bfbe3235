package app.chat.user

import chat.ChatMember2
import chat.ChatUser

object UserParcelMappers {

    fun ChatUserSimpleParcelable.toUserModel(): ChatMember2 =
        ChatMember2(id = id, fullName = fullName, thumbnailURL = thumbnailUrl, jobTitle = jobTitle)

    fun ChatMember2.toParcelable(): ChatUserSimpleParcelable =
        ChatUserSimpleParcelable(id = id, fullName = fullName, thumbnailUrl = thumbnailURL, jobTitle = jobTitle)

    /**
     * The chat user's name and image become fullName and thumbnailURL; role, online state and the
     * other fields are not carried over.
     */
    fun ChatUser.toUserModel(): ChatMember2 =
        ChatMember2(id = id, fullName = name, thumbnailURL = image, jobTitle = jobTitle)
}
