/*
 * Closed set of chat connection states, from connecting to connected, failed or disconnected.
 */
package chat

import app.util3.ErrorMessage

sealed class ConnectionState {

    object Connecting : ConnectionState()
    data class ConnectionFailed(val error: ErrorMessage) : ConnectionState()
    /**
     * The connection id may be null even when connected.
     */
    data class Connected(val user: ChatUser, val connectionId: String?) : ConnectionState()
    object Disconnected : ConnectionState()
}
