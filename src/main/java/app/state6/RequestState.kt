/*
 * Generic request lifecycle states in which success carries no payload and only failure carries an
 * ErrorMessage.
 */
package app.state6

import app.util3.ErrorMessage

sealed class RequestState : State {
    data object Idle : RequestState()
    data object OnStarted : RequestState()
    data object OnCanceled : RequestState()
    data object OnSucceed : RequestState()
    data class OnFailed(val error: ErrorMessage) : RequestState()
}
