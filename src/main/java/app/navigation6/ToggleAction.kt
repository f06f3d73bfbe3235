package app.navigation6

import app.util3.ErrorMessage

/**
 * The state of the mobile navigation's refresh, as the refresh middleware reports it.
 */
data class ToggleAction(val value: ConnectionValue) : Action

sealed class ConnectionValue {
    object ConnectionOpened : ConnectionValue()
    object ConnectionClosed : ConnectionValue()
    data class ConnectionError(val errorMessage: ErrorMessage) : ConnectionValue()
}
