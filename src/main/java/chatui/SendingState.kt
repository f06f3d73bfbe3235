package chatui

/**
 * A screen state that knows whether a message of its screen is on its way to the server.
 */
interface SendingState {
    val isSending: Boolean
}
