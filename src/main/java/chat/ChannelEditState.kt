/*
 * Sealed UI states for channel editing; Edit and Saving both hold channel, title and users, but
 * only Edit carries a nullable error.
 */
package chat

import app.util3.ErrorMessage

/** Model of the UI state of the ChannelEdit feature. */
sealed class ChannelEditState {
    object Initial : ChannelEditState()

    data class Edit(
        val channel: ChatChannel?,
        val title: String?,
        val users: List<ChatUserSimple>,
        val error: ErrorMessage?
    ) : ChannelEditState()

    data class Saving(
        val channel: ChatChannel?,
        val title: String?,
        val users: List<ChatUserSimple>
    ) : ChannelEditState()

    /**
     * Keeps only the channel, which may be null.
     */
    data class Finished(val channel: ChatChannel?) : ChannelEditState()

    data class Error(val errorMessage: ErrorMessage) : ChannelEditState()
}
