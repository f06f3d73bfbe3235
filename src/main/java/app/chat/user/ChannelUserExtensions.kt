package app.chat.user

import app.extensions.getOtherMembers
import io.getstream.chat.android.client.ChatClient
import io.getstream.chat.android.models.Channel
import io.getstream.chat.android.models.Member
import io.getstream.chat.android.models.User

/**
 * The members of this channel other than the connected user.
 */
fun Channel.getOtherMembers(): List<Member> = getOtherMembers(ChatClient.instance().getCurrentUser())

/**
 * A group has more than two members, as ChatServiceImpl.setTags creates them: only a group keeps
 * the name it was given.
 */
fun Channel.isGroupChannel(): Boolean = memberCount > 2

/**
 * A one-to-one channel: not a group.
 */
fun Channel.isDirectChannel(): Boolean = !isGroupChannel()

/**
 * All the members of this channel, the connected user among them.
 */
fun Channel.channelMembers(): List<Member> = members

/**
 * Whether this is the connected user.
 */
fun User.isCurrentUser(): Boolean = id == ChatClient.instance().getCurrentUser()?.id

/**
 * The line shown under the user's name in a conversation's header: the job title that the chat
 * session gives the user (ChatServiceImpl keeps it in the user's extra data), or null.
 */
fun User.statusText(): String? = extraData["jobTitle"] as? String
