package app.extensions

import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.models.Channel
import io.getstream.chat.android.models.Member
import io.getstream.chat.android.models.User

/**
 * Returns the number of unread messages for the current user in this channel.
 */
val Channel.currentUserUnreadCount: Int
    get() = ChatClient.instance().getCurrentUser()?.let { currentUser ->
        read.find { it.user.id == currentUser.id }?.unreadMessages
    } ?: 0

/**
 * Returns all members except the current one.
 */
fun Channel.getOtherMembers(currentUser: User?): List<Member> =
    members.filterNot { it.user.id == currentUser?.id }

/**
 * Returns all users except the current one.
 */
fun Channel.getOtherUsers(currentUser: User?): List<User> =
    getOtherMembers(currentUser).map { it.user }

/**
 * Sets the unreadCount property of this channel to match the unreadMessages count of the current user that's stored in the read list.
 *
 * This ensures that the unread messages count is up to date.
 */
fun Channel.withUnreadCount(): Channel {
    // The count is 0 when no current user is known or the read list has no entry for them, so the
    // copy never gets a null count.
    return copy(unreadCount = currentUserUnreadCount)
}
