/*
 * Pairs a Stream chat User with their nullable last-read date.
 */
package chat

import io.getstream.chat.android.models.User
import java.util.Date

data class ChatChannelUserRead(
    val user: User,
    val lastRead: Date?
)
