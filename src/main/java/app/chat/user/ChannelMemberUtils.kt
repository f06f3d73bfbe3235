package app.chat.user

import android.content.Context
import chat.ChatChannel
import chat.ChatUser
import chat.extensions.isGroup
import com.calvinor.android.R

/**
 * What a conversation's header (ConversationTitleView) shows of a channel's members, the
 * connected user left out: a group's name, the first member names and the count of the others,
 * or the other user of a one-to-one channel.
 */
object ChannelMemberUtils {

    /** How many member names a group's subtitle lists before the overflow count. */
    private const val SHOWN_MEMBER_NAMES = 3

    fun isGroup(channel: ChatChannel): Boolean = channel.isGroup

    /** The group's own name, or the member names when it was given none. */
    fun getChannelName(channel: ChatChannel, context: Context, currentUserId: String): String? =
        channel.name?.takeIf { it.isNotBlank() } ?: getMemberNames(channel, context, currentUserId)

    /** The first member names, or the member count when none of them has a name. */
    fun getMemberNames(channel: ChatChannel, context: Context, currentUserId: String): String {
        val names = otherUsers(channel, currentUserId).mapNotNull { it.fullName?.takeIf(String::isNotBlank) }
        if (names.isEmpty()) {
            return context.resources.getQuantityString(R.plurals.members_count, channel.memberCount, channel.memberCount)
        }
        return names.take(SHOWN_MEMBER_NAMES).joinToString(", ")
    }

    /** "+n" for the other members past the listed names, or null when all are listed. */
    fun getOverflowCountText(channel: ChatChannel, currentUserId: String): String? {
        val overflow = otherUsers(channel, currentUserId).size - SHOWN_MEMBER_NAMES
        return if (overflow > 0) "+$overflow" else null
    }

    fun getOtherUserName(channel: ChatChannel, context: Context, currentUserId: String): String? =
        otherUser(channel, currentUserId)?.fullName

    /** The other user's picture URL. */
    fun getOtherUserImage(channel: ChatChannel, currentUserId: String): String? =
        otherUser(channel, currentUserId)?.thumbnailURL

    /** The last word of the other user's full name. */
    fun getOtherUserLastName(channel: ChatChannel, currentUserId: String): String? =
        otherUser(channel, currentUserId)?.fullName?.trim()?.substringAfterLast(' ')?.takeIf { it.isNotEmpty() }

    private fun otherUsers(channel: ChatChannel, currentUserId: String): List<ChatUser> =
        channel.members.map { it.user }.filter { it.id != currentUserId }

    private fun otherUser(channel: ChatChannel, currentUserId: String): ChatUser? =
        otherUsers(channel, currentUserId).firstOrNull()
}
