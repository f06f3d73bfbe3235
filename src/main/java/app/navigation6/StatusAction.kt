package app.navigation6

import app.util3.ErrorMessage

/**
 * The state of the community navigation's refresh, as the community middleware reports it.
 */
data class StatusAction(val status: StatusValue) : Action

sealed class StatusValue {
    object ConnectedStatus : StatusValue()
    object DisconnectedStatus : StatusValue()
    data class ErrorStatus(val errorMessage: ErrorMessage) : StatusValue()
}
