/*
 * Models an error display state as a closed set: five singleton states with no payload, and two
 * variants that carry a message.
 */
package app.player.state

import app.util3.ErrorMessage

sealed class ErrorState {
    object Idle: ErrorState()
    object Hidden: ErrorState()
    object Retry: ErrorState()
    object Closed: ErrorState()
    object Dismissed: ErrorState()

    /**
     * Lets callers read errorMessage without checking which of the two variants they hold.
     */
    sealed class ErrorWithMessage : ErrorState() {
        abstract val errorMessage: ErrorMessage

        data class Generic(
            override val errorMessage: ErrorMessage
        ): ErrorWithMessage()

        data class Network(
            override val errorMessage: ErrorMessage
        ): ErrorWithMessage()
    }
}
