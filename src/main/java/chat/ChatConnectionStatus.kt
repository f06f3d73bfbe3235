package chat

import app.util3.ErrorMessage

/**
 * Merged connection outcome: Connected carries a user and connection id, ConnectionFailed an error
 * message, and Disconnected and Initial hold no data.
 */
sealed class ChatConnectionStatus {
    data class Connected(val user: ChatUser, val connectionId: String) : ChatConnectionStatus()
    object Disconnected : ChatConnectionStatus()
    data class ConnectionFailed(val error: ErrorMessage) : ChatConnectionStatus()
    object Initial : ChatConnectionStatus()
}
