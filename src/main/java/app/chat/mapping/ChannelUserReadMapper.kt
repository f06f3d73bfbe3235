/*
 * Converts several app.chat.polls types into the chat library's ChannelUserRead model, and maps an
 * ApiFields state to a status string. The conversions are extension functions on the companion
 * object, so callers import them and call them on the source value. The class holds no state. The
 * ApiItems, MediaApiClient and UploadResponse versions build the same value: readDate() fills both
 * date arguments, the count is 0 and the last argument is null. Only the UploadClient version
 * passes its own unread count, last message date and message id.
 */
package app.chat.mapping

import app.chat.polls.ApiFields
import app.chat.polls.ApiItems
import app.chat.polls.ConnectedState
import app.chat.polls.MediaApiClient
import app.chat.polls.UploadClient
import app.chat.polls.UploadResponse
import io.getstream.chat.android.models.ChannelUserRead

@Suppress("unused")
abstract class ChannelUserReadMapper {
    companion object {

        fun ApiFields.toConnectionStatus(): String {
            val state = this
            // A ConnectedState maps to the fixed connected key. Any other state returns its own
            // type string unchanged.
            return if (state is ConnectedState) "connection.connected"
            else state.type
        }


        fun ApiItems.toChannelUserReadFromApiItems():  ChannelUserRead {
            return ChannelUserRead(
                user,
                readDate(),
                0,
                readDate(),
                null,
            )
        }

        fun MediaApiClient.toChannelUserReadFromMediaApiClient(): ChannelUserRead {
            return ChannelUserRead(
                user,
                readDate(),
                0,
                readDate(),
                null,
            )
        }

        fun UploadResponse.toChannelUserReadFromUploadResponse(): ChannelUserRead {
            return ChannelUserRead(
                user,
                readDate(),
                0,
                readDate(),
                null,
            )
        }

        fun UploadClient.toChannelUserReadFromUploadClient(): ChannelUserRead {
            return ChannelUserRead(
                user,
                readDate(),
                unreadCount(),
                lastMessageDate(),
                lastMessageId(),
            )
        }

    }
}
