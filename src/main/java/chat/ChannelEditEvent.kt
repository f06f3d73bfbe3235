/*
 * Sealed set of UI actions for channel editing, so a consumer can match every subclass
 * exhaustively with a when expression.
 */
package chat

import app.util3.ErrorMessage

/** Events that can be emitted from the interface of the ChannelEdit feature. */
sealed class ChannelEditEvent {
    /**
     * Carries the starting data, where channelId and channelType may be null.
     */
    data class Init(
        val channelId: String?,
        val channelType: String?,
        val users: List<ChatUserSimple>,
        val canEdit: Boolean
    ) : ChannelEditEvent()

    data class TitleChanged(val title: String?) : ChannelEditEvent()

    data class AddUser(val users: List<ChatUserSimple>) : ChannelEditEvent()

    data class DeleteUser(val chatUser: ChatUserSimple) : ChannelEditEvent()

    object Dismissed : ChannelEditEvent()

    data class ErrorHandled(val errorMessage: ErrorMessage) : ChannelEditEvent()
}
