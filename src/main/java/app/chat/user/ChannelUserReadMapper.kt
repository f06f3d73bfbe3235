package app.chat.user

import chat.ChatChannelUserRead
import io.getstream.chat.android.models.ChannelUserRead

/**
 * Map a [ChannelUserRead] to a [ChatChannelUserRead] model class.
 */
fun ChannelUserRead.toChannelUserReadModel() =
    ChatChannelUserRead(
        user,
        lastRead
    )

/**
 * Maps a [List] of [ChannelUserRead]s to a [ChatChannelUserRead] model class.
 */
fun List<ChannelUserRead>.toChannelUserReadModels() =
    map {
        // Only user and lastRead are carried over; other fields of the read state are dropped.
        it.toChannelUserReadModel()
    }
