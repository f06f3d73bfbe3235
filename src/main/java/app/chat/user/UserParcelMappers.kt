/*
 * Converts between ChatUserSimple and its Parcelable form, and reduces a full ChatUser to
 * ChatUserSimple, keeping only the id, name, thumbnail URL and job title.
 */
package app.chat.user

import chat.ChatUserSimple
import chat.ChatUser

object UserParcelMappers {

    fun ChatUserSimpleParcelable.toUserModel(): ChatUserSimple =
        ChatUserSimple(id = id, fullName = fullName, thumbnailURL = thumbnailUrl, jobTitle = jobTitle)

    fun ChatUserSimple.toParcelable(): ChatUserSimpleParcelable =
        ChatUserSimpleParcelable(id = id, fullName = fullName, thumbnailUrl = thumbnailURL, jobTitle = jobTitle)

    fun ChatUser.toUserModel(): ChatUserSimple =
        ChatUserSimple(id = id, fullName = fullName, thumbnailURL = thumbnailURL, jobTitle = jobTitle)
}
