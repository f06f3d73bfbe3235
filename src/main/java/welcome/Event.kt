/*
 * Defines the welcome actions for an operation's start, success, failure and reset.
 */
package welcome

import app.util3.ErrorMessage

sealed class Event : WelcomeAction {
    data object OnSucceed : Event()
    object OnStarted : Event()

    data class OnFailed(val error: ErrorMessage) : Event()

    object Reset : Event()
}
